/*
 * Configures ItemTouchHelper for a RecyclerView: items may be dragged up or down or swiped toward
 * the end edge, and each event goes to a SwipeListener. Long-press drag and touch-started swipe
 * are both off, so these gestures begin only through the helper's startDrag or startSwipe. While
 * an item is swiped, it fades as it moves.
 */
package app.widget.swipe;

import androidx.recyclerview.widget.ItemTouchHelper;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeDeleteCallback extends ItemTouchHelper.Callback {

    public final float fullAlpha = 1.0f;
    public SwipeListener callback;

    public SwipeDeleteCallback(SwipeListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // action state 1: the item is being swiped
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            float absX = Math.abs(dX);
            // Alpha falls linearly with distance: on an item 400 px wide, a dX of 100 or -100
            // gives 0.75, and a move of the full width gives 0.
            float alpha = fullAlpha - absX / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Other states, such as dragging, use the default drawing.
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rows of different view types refuse to swap, so no move is reported to the listener.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        callback.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        callback.onItemSwiped(viewHolder.getAdapterPosition());
    }
}
