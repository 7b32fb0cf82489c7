/*
 * A LinearLayout whose children are clipped to a rounded rectangle the size of the measured view.
 * Both corner radii are read from dimen dp_13 on every draw. Only the drawing done in dispatchDraw
 * is clipped; the background drawn before it is not.
 */
package com.calnobex.framework.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.widget.LinearLayout
import com.calnobex.framework.R

class RoundLinearLayout : LinearLayout {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun dispatchDraw(canvas: Canvas) {
        // A new path is built on each draw, so it always follows the current size.
        val path = Path()
        val rectF = RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())

        var radius = context.resources.getDimension(R.dimen.dp_13)
        path.addRoundRect(rectF, radius, context.resources.getDimension(R.dimen.dp_13), Path.Direction.CW)
        // Region.Op clipping is restricted from API 28, so newer versions use the plain
        // intersecting clip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            canvas?.clipPath(path)
        }else{
            canvas?.clipPath(path, Region.Op.REPLACE)
        }
        super.dispatchDraw(canvas)
    }
}
