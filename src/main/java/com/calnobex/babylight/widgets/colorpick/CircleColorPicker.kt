/*
 * Hue is mapped to an angle: hue h sits at minus h degrees on screen, so hues increase
 * counter-clockwise from the right. A marker coordinate of -1 means no marker; placeAt and the
 * animation set it, and clearColor puts it back to -1. Centre and radius are worked out from the
 * current width and height on each use, so they follow layout changes.
 */
package com.calnobex.babylight.widgets.colorpick

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.widget.colorpick.ColorChangeListener
import app.widget.colorpick.ColorConverter
import app.widget.colorpick.GeometryUtils

/**
 * Hue ring: touching or dragging on the ring picks the hue at that angle (full saturation and
 * value) and reports it; setColor glides the marker to a colour's hue.
 */
class CircleColorPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var listener: ColorChangeListener? = null
    /**
     * -1 means no colour is chosen: onDraw skips the marker and setColor starts its animation at
     * the target.
     */
    private var markerX = -1f
    private var markerY = -1f
    private var color = 0

    private val centerX get() = width / 2f
    private val centerY get() = height / 2f
    /**
     * Radius of the ring's centre line, 80% of half the smaller side; a 300 by 400 view gives 120.
     */
    private val radius get() = Math.min(width, height) / 2f * 0.8f

    fun setOnColorChangedListener(listener: ColorChangeListener) {
        this.listener = listener
    }

    /** Shows a colour without reporting it. */
    fun setPreColor(color: Int) {
        this.color = color
        // Posted so placement runs after layout, once width and height are known; before that the
        // centre would be 0,0.
        post { placeAt(ColorConverter.getHue(color)) }
    }

    /** Animates the marker to the colour's hue and reports the colour. */
    fun setColor(color: Int) {
        // Negating the hue finds the matching point on the drawn gradient: hue 90 gives -90
        // degrees, straight above the centre, since screen y grows downwards.
        val angle = Math.toRadians(-ColorConverter.getHue(color).toDouble())
        val x = centerX + radius * Math.cos(angle).toFloat()
        val y = centerY + radius * Math.sin(angle).toFloat()
        // With no marker shown, both ends of each value are the target, so the marker appears in
        // place rather than sliding in from -1.
        ValueAnimator.ofPropertyValuesHolder(
            PropertyValuesHolder.ofFloat("x", if (markerX < 0) x else markerX, x),
            PropertyValuesHolder.ofFloat("y", if (markerY < 0) y else markerY, y)
        ).apply {
            duration = 200
            addUpdateListener(app.widget.colorpick.ColorPickerAnimationListener(this@CircleColorPicker))
            start()
        }
    }

    /** Hides the marker. */
    fun clearColor() {
        // Resets the colour to 0 and the marker to -1; the ring itself is still drawn.
        color = 0
        markerX = -1f
        markerY = -1f
        invalidate()
    }

    /** Puts the marker on the ring at the angle of (x, y) and reports the hue there. */
    fun moveTo(x: Float, y: Float) {
        // The raw hue goes to hsvToColor as it is, while placeAt gets it after
        // GeometryUtils.normalizeAngle.
        val hue = -GeometryUtils.computeAngleDegrees(x, y, centerX, centerY) - 180
        color = ColorConverter.hsvToColor(hue, 1f, 1f)
        placeAt(GeometryUtils.normalizeAngle(hue))
        // Reports on each call, so a drag calls the listener once per touch event.
        listener?.onColorChanged(color)
    }

    private fun placeAt(hue: Float) {
        val angle = Math.toRadians(-hue.toDouble())
        markerX = centerX + radius * Math.cos(angle).toFloat()
        markerY = centerY + radius * Math.sin(angle).toFloat()
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val distance = GeometryUtils.distanceBetween(event.x, event.y, centerX, centerY)
        // A press counts only within 30% of the radius from the ring line: with radius 120,
        // between 84 and 156 px from the centre. Later moves of an accepted gesture are not
        // checked.
        if (event.action == MotionEvent.ACTION_DOWN && Math.abs(distance - radius) > radius * 0.3f) return false
        moveTo(event.x, event.y)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        // The stroke is centred on the ring line and is 20% of the radius wide.
        ringPaint.strokeWidth = radius * 0.2f
        // Seven stops from hue 360 down to 0 in steps of 60; the sweep runs clockwise on screen,
        // so falling hues match the counter-clockwise placement of the marker.
        ringPaint.shader = SweepGradient(centerX, centerY, IntArray(7) { ColorConverter.hsvToColor(360f - it * 60f, 1f, 1f) }, null)
        canvas.drawCircle(centerX, centerY, radius, ringPaint)
        if (markerX >= 0) {
            markerPaint.color = Color.WHITE
            // The white disc is larger than the coloured one drawn over it, so it shows as a
            // border.
            canvas.drawCircle(markerX, markerY, radius * 0.14f, markerPaint)
            markerPaint.color = color
            canvas.drawCircle(markerX, markerY, radius * 0.1f, markerPaint)
        }
    }
}
