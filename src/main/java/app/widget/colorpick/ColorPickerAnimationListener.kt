/*
 * Moves the CircleColorPicker to each animation frame's "x" and "y" values, so the animator must
 * supply float values under exactly those names.
 */
package app.widget.colorpick

import android.animation.ValueAnimator

import com.calnobex.babylight.widgets.colorpick.CircleColorPicker

/**
 * 自定义 CircleColorPicker 颜色选择器的动画监听器.
 */
class ColorPickerAnimationListener(private val picker: CircleColorPicker) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        picker.moveTo(
                animation.getAnimatedValue("x") as Float,
                animation.getAnimatedValue("y") as Float)
    }
}
