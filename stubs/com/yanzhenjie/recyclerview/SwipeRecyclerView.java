/*
 * Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview), which no registry serves. Own code
 * written from this app's calls.
 */
package com.yanzhenjie.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose rows slide left to show the right-hand menu built by the SwipeMenuCreator.
 * The adapter set here is wrapped so each row holds the item and its menu side by side.
 */
public class SwipeRecyclerView extends RecyclerView {
    private SwipeMenuCreator menuCreator;
    private OnItemMenuClickListener menuClickListener;

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
        menuClickListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null || menuCreator == null ? adapter : new MenuAdapter(adapter));
    }

    /** A row: the item at full width, then the menu, scrolled sideways to open it. */
    static class MenuRow extends HorizontalScrollView {
        final LinearLayout content;
        int menuWidth;

        MenuRow(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            content = new LinearLayout(context);
            addView(content);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            boolean handled = super.onTouchEvent(ev);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Opens fully once past half the menu, otherwise closes.
                smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
                return true;
            }
            return handled;
        }
    }

    static class RowHolder extends ViewHolder {
        final ViewHolder inner;

        RowHolder(MenuRow row, ViewHolder inner) {
            super(row);
            this.inner = inner;
        }
    }

    @SuppressWarnings("unchecked")
    class MenuAdapter extends Adapter<RowHolder> {
        final Adapter inner;

        MenuAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder item = inner.onCreateViewHolder(parent, viewType);
            MenuRow row = new MenuRow(parent.getContext());
            int width = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
            row.content.addView(item.itemView, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            SwipeMenu left = new SwipeMenu(), right = new SwipeMenu();
            menuCreator.onCreateMenu(left, right, viewType);
            RowHolder holder = new RowHolder(row, item);
            // Only the right menu's items are laid out. Items the creator adds to the left menu
            // are dropped, whereas the SwipeRecyclerView library shows them when the row is swiped
            // the other way.
            for (int i = 0; i < right.items.size(); i++) {
                SwipeMenuItem menuItem = right.items.get(i);
                ImageView button = new ImageView(parent.getContext());
                button.setScaleType(ImageView.ScaleType.CENTER);
                button.setBackgroundResource(menuItem.backgroundColorRes);
                if (menuItem.image != 0) button.setImageResource(menuItem.image);
                int index = i;
                button.setOnClickListener(v -> {
                    if (menuClickListener != null) {
                        menuClickListener.onItemClick(new SwipeMenuBridge(row, SwipeMenuBridge.RIGHT_DIRECTION, index), holder.getAdapterPosition());
                    }
                });
                row.content.addView(button, new LinearLayout.LayoutParams(menuItem.width, menuItem.height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : menuItem.height));
                row.menuWidth += menuItem.width;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            inner.onBindViewHolder(holder.inner, position);
            holder.itemView.scrollTo(0, 0);
        }
    }
}
