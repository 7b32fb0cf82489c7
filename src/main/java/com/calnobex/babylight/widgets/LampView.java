/*
 * Draws a two-layer disc, a faint halo and a solid core in the same colour, with optional centred
 * text over it. Each setter stores its value and invalidates, so the next onDraw shows the change.
 * Light-out mode replaces the colour with light grey while lampColor keeps its value, so turning
 * the light back on restores it.
 */
package com.calnobex.babylight.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The night light drawn as a glowing disc in the lamp's colour, with the playing noise's name
 * under it; a light that is out is drawn grey.
 */
public class LampView extends View {
    /**
     * Colour restored by resetLampColor.
     */
    private static final int DEFAULT_COLOR = 0xFFFFD27F;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lampColor = DEFAULT_COLOR;
    private boolean lightOut;
    private String lampText;

    public LampView(Context context) {
        this(context, null);
    }

    public LampView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLampColor() {
        return lampColor;
    }

    public void setLampColor(int lampColor) {
        this.lampColor = lampColor;
        invalidate();
    }

    public void resetLampColor() {
        setLampColor(DEFAULT_COLOR);
    }

    public boolean getLightOut() {
        return lightOut;
    }

    public void setLightOut(boolean lightOut) {
        this.lightOut = lightOut;
        invalidate();
    }

    public String getLampText() {
        return lampText;
    }

    public void setLampText(String lampText) {
        this.lampText = lampText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The halo radius is 80% of half the smaller side: a 200 by 300 view gives cx 100, cy 150
        // and r 80.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.8f;
        int color = lightOut ? Color.LTGRAY : lampColor;
        // Keeps the RGB and sets alpha to 0x40, about a quarter opacity, for the halo.
        paint.setColor(color & 0x00FFFFFF | 0x40000000);
        canvas.drawCircle(cx, cy, r, paint);
        // Forces full opacity for the core, whose radius is 70% of the halo's.
        paint.setColor(color | 0xFF000000);
        canvas.drawCircle(cx, cy, r * 0.7f, paint);
        if (lampText != null) {
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            // Text size is a fifth of r, so 16 px when r is 80.
            paint.setTextSize(r * 0.2f);
            // The baseline sits a tenth of r below the centre, so the text is roughly centred on
            // the core.
            canvas.drawText(lampText, cx, cy + r * 0.1f, paint);
        }
    }
}
