/*
 * Detects a tap on this LinearLayout: a press that ends without the finger moving farther than the
 * system touch slop on either axis reports onTap to the listener. A down records the start point
 * and arms the tap. A move disarms it once the slop is crossed. An up fires the listener only
 * while the tap is still armed.
 */
package com.calnobex.babylight.widgets.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout

class DrawerHead @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    private var downX = 0f
    private var downY = 0f
    private val touchSlop: Int
    private var onTapListener: OnTapListener? = null
    /**
     * Reset to true on every down. Once a move clears it, it stays false until the next down.
     */
    private var tapPending = true
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
                tapPending = true
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Either axis alone can cancel the tap. With a slop of 24 px, a drift of 10 px
                // sideways and 30 px down clears it, and later moves then return false.
                if (tapPending) if (Math.abs(y - downY) > touchSlop || Math.abs(x - downX) > touchSlop) tapPending = false
                return tapPending
            }
            MotionEvent.ACTION_UP -> {
                if (tapPending) if (onTapListener != null) onTapListener!!.onTap(this)
                return tapPending
            }
        }
        return super.onTouchEvent(event)
    }

    fun setOnTapListener(listener: OnTapListener?) {
        onTapListener = listener
    }

    interface OnTapListener {
        fun onTap(view: View?)
    }

    init {
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
    }
}
