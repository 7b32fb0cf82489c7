/*
 * A TextView that draws its text in faux bold by setting the paint's fake-bold flag once at
 * construction.
 */
package com.calnobex.framework.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class BoldTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        this.paint.isFakeBoldText = true
    }
}
