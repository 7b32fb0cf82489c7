/*
 * A RelativeLayout whose height is forced to its width times factor, so 1 gives a square.
 * onMeasure first records a default size to learn the width, then measures again with an exact
 * height. Setting factor requests a new layout.
 */
package com.calnobex.framework.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

class SquareRelativeLayout : RelativeLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var factor = 1f
        set(value) {
            field = value
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // Example: a width of 400 with factor 0.5 gives an exact height of 200, whatever height
        // the parent asked for.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec))


        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec((measuredWidth * factor).toInt(), MeasureSpec.EXACTLY)
        )
    }

}
