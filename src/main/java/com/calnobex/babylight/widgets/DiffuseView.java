/*
 * Custom view that animates three concentric rings by redrawing itself frame after frame. Each
 * ring's radius is kept as a fraction of half the smaller side. Each drawn frame advances every
 * fraction and wraps it past 1, so a ring that reaches the edge starts again at the centre. A
 * ring's opacity falls in step with its size, so rings fade as they grow.
 */
package com.calnobex.babylight.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that spread out from the centre and fade, drawn while searching for or connecting to a
 * light. The speed is the growth of each ring's radius per frame, in pixels.
 */
public class DiffuseView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fractions of the largest radius, a third apart; all advance by the same step, so the spacing
     * stays even.
     */
    private final float[] rings = {0f, 1f / 3, 2f / 3};
    private int diffuseSpeed = 1;
    private boolean diffusing;

    public DiffuseView(Context context) {
        this(context, null);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF3DA3D8);
    }

    public void setDiffuseSpeed(int diffuseSpeed) {
        this.diffuseSpeed = diffuseSpeed;
    }

    public int getDiffuseSpeed() {
        return diffuseSpeed;
    }

    public void start() {
        diffusing = true;
        invalidate();
    }

    public void stop() {
        // Only clears the flag: the frame being drawn finishes and no further frame is scheduled,
        // so the rings freeze where they are.
        diffusing = false;
    }

    public boolean isDiffusing() {
        return diffusing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.min(getWidth(), getHeight()) / 2f;
        // Nothing is drawn before layout gives the view a size, which also keeps the step below
        // from dividing by zero.
        if (max <= 0) return;
        for (int i = 0; i < rings.length; i++) {
            // Opacity is 255 at the centre and falls to 0 at the edge; at fraction 2/3 it is 85.
            paint.setAlpha((int) (255 * (1 - rings[i])));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * rings[i], paint);
            if (diffusing) {
                // Converts the pixel speed into a fraction: with max 150 and speed 1 each frame
                // adds 1/150, and % 1f turns 1.0 back into 0.
                rings[i] = (rings[i] + diffuseSpeed / max) % 1f;
            }
        }
        if (diffusing) {
            // The next frame is requested only while diffusing, which keeps the loop running until
            // stop.
            postInvalidateOnAnimation();
        }
    }
}
