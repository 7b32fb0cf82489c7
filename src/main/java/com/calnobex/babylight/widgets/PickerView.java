/*
 * A vertical wheel picker that draws a column of strings with the selected one at the centre,
 * enlarged and opaque, and the rest shrinking and fading with distance. Dragging adds to
 * scrollOffset, and each time the offset passes half a row the items list is rotated by one so the
 * centre item changes. Lifting the finger with a non-zero offset starts a ScrollTask on the shared
 * Timer, which messages the PickerScrollHandler every 10 ms. The static accessors expose the
 * offset, the running task and selection notification through a view reference.
 */
package com.calnobex.babylight.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.widget.PickerScrollHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {

    public int viewWidth;
    public int viewHeight;
    /**
     * Index of the item drawn at the centre; setSelected rotates the list so that this index ends
     * up at size/2.
     */
    public int selectedIndex;
    public Paint paint;
    public float lastDownY;
    /**
     * These defaults only hold until the first onMeasure replaces both sizes.
     */
    public float maxTextSize = 80;
    public float minTextSize = 40;
    public float maxAlpha = 255;
    public float minAlpha = 120;
    /**
     * The alpha byte of this value is zero, but drawCenter and drawItem call setAlpha before every
     * draw.
     */
    public int textColor = 0x333333;
    /**
     * Pixels the whole column is shifted from rest, positive meaning downward; handleTouchMove
     * keeps it within half a row spacing.
     */
    public float scrollOffset = 0;
    public boolean hasDraw = false;
    public List<String> items;
    public OnSelectListener selectListener;
    /**
     * One timer per view, reused by every ScrollTask this view schedules.
     */
    public Timer timer;
    public Handler handler = new PickerScrollHandler(this);
    public ScrollTask scrollTask;


    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public static float getScrollOffset(PickerView view) {
        return view.scrollOffset;
    }

    public static float setScrollOffset(PickerView view, float offset) {
        view.scrollOffset = offset;
        return offset;
    }

    public static ScrollTask getScrollTask(PickerView view) {
        return view.scrollTask;
    }

    public static ScrollTask setScrollTask(PickerView view, ScrollTask task) {
        view.scrollTask = task;
        return task;
    }

    //把第一项移到列表末尾
    public final void moveFirstToEnd() {
        // Rotation shifts every index down by one, so the item that was at selectedIndex + 1 is
        // now the centre item.
        String f = items.get(0);
        items.remove(0);
        items.add(f);
    }

    public static void callNotifySelected(PickerView view) {
        view.notifySelected();
    }

    //把最后一项移到列表开头
    public final void moveLastToFront() {
        // Rotation shifts every index up by one, so the item that was above the centre now sits at
        // selectedIndex.
        String l = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, l);
    }

    public final void notifySelected() {
        if (selectListener != null) {
            selectListener.onSelect(items.get(selectedIndex));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes stay zero until onMeasure has run, so nothing is drawn before then.
        if (hasDraw) {
            drawCenter(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // For a height of 800: maxTextSize 100, minTextSize about 55.6, giving a row spacing
        // (minTextSize * 2.8) of about 155.6.
        maxTextSize = viewHeight / 8F;
        minTextSize = maxTextSize / 1.8F;
        hasDraw = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                handleTouchDown(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                handleTouchMove(event);
                break;
            }
            case MotionEvent.ACTION_UP: {
                handleTouchUp(event);
                break;
            }
        }
        // Returning true keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }


    public void setData(List<String> datas) {
        items = datas;
        // Five items give a centre index of 2; the list is kept by reference and drags rotate it
        // in place.
        selectedIndex = datas.size() / 2;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    //移动列表,使选中项处于中部
    public void setSelected(int selected) {
        selectedIndex = selected;
        // With 5 items and selected 4, distance is 2 - 4 = -2: two moveFirstToEnd calls bring the
        // chosen item to index 2; selected 0 gives +2 and two moveLastToFront calls.
        int distance = items.size() / 2 - selectedIndex;
        if (distance < 0) {
            for (int i = 0; i < -distance; i++) {
                moveFirstToEnd();
                selectedIndex--;
            }
        } else if (distance > 0) {
            for (int i = 0; i < distance; i++) {
                moveLastToFront();
                selectedIndex++;
            }
        }

        invalidate();
    }

    public final void init() {
        timer = new Timer();
        items = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
    }

    public final void handleTouchMove(MotionEvent event) {
        scrollOffset += event.getY() - lastDownY;
        // With a spacing of 155.6 the threshold is 77.8; an offset of 80 rotates and becomes 80 -
        // 155.6 = -75.6, exactly where the new centre item was already drawn, so nothing jumps.
        if (scrollOffset > ((minTextSize * 2.8F) / 2F)) {
            moveLastToFront();
            scrollOffset -= (minTextSize * 2.8F);
        } else if (scrollOffset < ((-minTextSize * 2.8F) / 2F)) {
            moveFirstToEnd();
            scrollOffset += (minTextSize * 2.8F);
        }
        lastDownY = event.getY();
        invalidate();
    }

    public final void handleTouchDown(MotionEvent event) {
        // A new touch stops any settling animation so the finger takes over the column.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastDownY = event.getY();
    }

    public final void handleTouchUp(MotionEvent event) {
        // An offset this close to zero is snapped to rest without scheduling a task.
        if (Math.abs(scrollOffset) < .0001) {
            scrollOffset = 0F;
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        // Runs at once and then every 10 ms on the Timer's own thread until cancelled.
        scrollTask = new ScrollTask(handler);
        timer.schedule(scrollTask, 0, 10);
    }

    public void setSelected(String selected) {
        // Only the first equal string is chosen; with no match the selection is unchanged.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(selected)) {
                setSelected(i);
                break;
            }
        }
    }

    public final float computeScale(float y, float pos) {
        // Falls off with the square of distance: with y = 200, pos 0 gives 1, pos 100 gives 0.75,
        // and pos 200 or more gives 0.
        float m = (float) (1 - Math.pow((pos / y), 2));
        if (m < 0) m = 0;
        return m;
    }

    public final void drawCenter(Canvas canvas) {
        float yLeft = viewHeight / 4F;
        float scale_left = computeScale(yLeft, scrollOffset);
        paint.setTextSize((maxTextSize - minTextSize) * scale_left + minTextSize);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale_left + minAlpha));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // FontMetricsInt.top is negative, so subtracting the average of top and bottom puts the
        // text's vertical middle on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex), x, baseline, paint);
        // Draws every item above the centre, then every item below, each placed from its distance
        // in rows.
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    //type为-1时绘制上方的项,为1时绘制下方的项
    public final void drawItem(Canvas canvas, int position, int type) {
        // Above items (type -1) subtract the offset: position 1 with offset 20 gives 155.6 - 20 =
        // 135.6, drawn at centre - 135.6, so it moves down 20 along with the centre item.
        float centerOffset = minTextSize * 2.8f * position + scrollOffset * type;
        float scale = computeScale(viewHeight / 4F, centerOffset);
        paint.setTextSize((maxTextSize - minTextSize) * scale + minTextSize);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float y = (float) (viewHeight / 2.0 + type * centerOffset);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex + type * position), (float) (viewWidth / 2.0), baseline, paint);
    }

    public interface OnSelectListener {
        void onSelect(String text);
    }

    public class ScrollTask extends TimerTask {
        public Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Sends an empty message each tick; the handler was built with this view.
            handler.sendMessage(handler.obtainMessage());
        }
    }
}
