/*
 * Draws an on/off switch as a rounded track with a round thumb and keeps its state in one flag. A
 * tap goes through performClick, which flips the flag, redraws and calls onOpened or onClosed
 * before View runs the click listener.
 */
package com.calnobex.framework.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap flips it, tells the state
 * listener, then runs the click listener, which therefore reads the new state.
 */
public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * Read by onDraw for colour and thumb side. setOpened changes it without calling the listener.
     */
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes taps reach performClick.
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // Flipped before the listener and super.performClick run, so both see the new value.
        setOpened(!opened);
        if (listener != null) {
            if (opened) {
                listener.onOpened(this);
            } else {
                listener.onClosed(this);
            }
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, with h=40 and w=80 the radius is 20, so the track ends are semicircles and
        // the thumb has radius 18. The thumb is centred at x=60 when on and x=20 when off. A
        // disabled switch is grey whatever its state.
        float h = getHeight(), w = getWidth(), r = h / 2;
        track.set(0, 0, w, h);
        paint.setColor(!isEnabled() ? Color.LTGRAY : opened ? 0xFF3DA3D8 : 0xFFD2DAE2);
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(opened ? w - r : r, r, r - 2, paint);
    }

    public interface OnStateChangedListener {
        void onOpened(SwitchView view);

        void onClosed(SwitchView view);
    }
}
