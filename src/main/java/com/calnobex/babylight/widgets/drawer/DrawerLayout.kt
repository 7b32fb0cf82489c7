/*
 * Lays out a bottom drawer: the first child sits at the bottom edge of this view and the second
 * child sits just below it, off-screen. Scrolling this group upward pulls the second child into
 * view. onMeasure derives the bounds that onLayout and dispatchTouchEvent use. dispatchTouchEvent
 * scrolls between minScroll and maxScroll while a finger drags. On release, settle calls
 * toggleState, which sets fromY and toY and runs the shared animator. The listener receives scroll
 * positions in pixels and the state reached at each bound.
 */
package com.calnobex.babylight.widgets.drawer

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import app.drawer.DrawerAnimatorListener
import app.drawer.DrawerUpdateListener

class DrawerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ViewGroup(context, attrs, defStyle) {
    @JvmField
    var width = 0
    @JvmField
    var height = 0
    /**
     * Top of the first child in content coordinates. A down counts for the drawer only below it,
     * after scrollY is added.
     */
    private var dragBottom = 0
    private var touchSlop = 0
    private var threshold = 0
    private val animDuration = 210
    private var downX = 0f
    private var downY = 0f
    private var lastY = 0f
    @JvmField
    var enabled = true
    private var dragging = false
    /**
     * Changed during a drag only when a scroll bound is reached, and otherwise by toggleState.
     * Positions between the bounds keep the last state.
     */
    internal var state = STATE_CLOSED
    /**
     * Built in init. It runs from 0 to 1 linearly over animDuration milliseconds and hands this
     * layout to both of its listeners.
     */
    public var animator: ValueAnimator? = null
    /**
     * A down is passed to the children only when this is exactly 0 or 1. Any other value disables
     * the layout, so the rest of that gesture returns false.
     */
    public var progress = 0f
    public var fromY = 0
    public var toY = 0
    public var firstChildHeight = 0
    public var secondChildHeight = 0
    private var maxScroll = 0
    private var minScroll = 0
    private var midpoint = 0
    internal var listener: OnScrollListener? = null

    interface OnScrollListener {
        fun onProgress(position: Float)
        fun onState(state: Int)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x
        val y = ev.y
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
                lastY = downY
                dragging = false
                enabled = true
                // Adding scrollY turns the screen y into content coordinates, so the revealed
                // second child also takes touches once the drawer is scrolled up. A down above
                // dragBottom returns false and the gesture is not claimed.
                if (scrollY + y > dragBottom) {
                    if (progress == 0f || progress == 1f) {
                        super.dispatchTouchEvent(ev)
                    } else {
                        enabled = false
                    }
                    return true
                }
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!enabled) {
                    return false
                }
                // Positive when the finger moves up. That raises scrollY toward maxScroll and
                // opens the drawer.
                val dy = (lastY - y).toInt()
                lastY = y
                // while the drawer is settled, let the children consume the move first
                if ((state == STATE_OPENED || state == STATE_CLOSED) && super.dispatchTouchEvent(ev)) {
                    return true
                }

                // check if the move operation can be considered valid
                if (!dragging && Math.abs(y - downY) > touchSlop && Math.abs(y - downY) > Math.abs(x - downX))
                {
                    dragging = true
                }
                if (dragging) {
                    when {
                        scrollY + dy <= minScroll -> {
                            scrollTo(0, minScroll)
                            downY = y
                            state = STATE_CLOSED
                            listener?.apply {
                                onProgress(scrollY.toFloat())
                                onState(state)
                            }
                        }
                        // Clamped at the bound. With maxScroll 400 and scrollY 380, a dy of 30
                        // would reach 410, so this branch scrolls to exactly 400 and reports
                        // STATE_OPENED. A step that lands strictly inside only scrolls and reports
                        // progress.
                        scrollY + dy >= maxScroll -> {
                            scrollTo(0, maxScroll)
                            downY = y
                            state = STATE_OPENED
                            listener?.apply {
                                onProgress(scrollY.toFloat())
                                onState(state)
                            }
                        }
                        else -> {
                            scrollBy(0, dy)
                            listener?.onProgress(scrollY.toFloat())
                        }
                    }
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!enabled) {
                    return false
                }
                // A release at either bound needs nothing more. Only a drag stopped strictly
                // between the bounds is settled; other cases fall through to the children.
                if (dragging && scrollY > minScroll && scrollY < maxScroll) {
                    settle(scrollY)
                    dragging = false
                    return true
                }
            }
            else -> return super.dispatchTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        if (childCount <= 0) {
            return
        }
        // Children stack downward from dragBottom. Example: height 1000, first child 150 and
        // second 400 give dragBottom 850, child 0 at 850–1000 and child 1 at 1000–1400. A scrollY
        // of 400 brings child 1 to 600–1000 on screen. Only the first two children are laid out.
        var y = dragBottom
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            val childHeight = childView.measuredHeight
            when (i) {
                0 -> childView.layout(0, y, width, y + childHeight)
                1 -> childView.layout(0, y, width, y + childHeight)
            }
            y += childHeight
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        width = MeasureSpec.getSize(widthMeasureSpec)
        height = MeasureSpec.getSize(heightMeasureSpec)
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            when (i) {
                0 -> firstChildHeight = child.measuredHeight
                1 -> secondChildHeight = child.measuredHeight
            }
        }
        // Touch handling uses the bounds from the latest measure pass. midpoint 0 is what settle
        // compares against.
        dragBottom = height - firstChildHeight
        maxScroll = secondChildHeight
        minScroll = 0
        midpoint = 0
        setMeasuredDimension(width, height)
    }

    fun setOnChangeListener(listener: OnScrollListener?) {
        this.listener = listener
    }

    protected fun startAnimation() {
        // Ending a running animator first makes it jump to its final value and notify its
        // listeners before the new run restarts from 0.
        cancelAnimation()
        animator?.start()
    }

    protected fun cancelAnimation() {
        animator?.end()
    }

    private fun init(context: Context) {
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
        threshold = dpToPx(context, 45f)
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animDuration.toLong()
            interpolator = LinearInterpolator()
            addUpdateListener(DrawerUpdateListener(this@DrawerLayout))
            addListener(DrawerAnimatorListener(this@DrawerLayout))
        }
    }

    /***
     * 切换控制板开闭
     */
    fun toggleState(state: Int) {
        // Direction follows the current state field. OPENED animates from scrollY toward minScroll
        // and records CLOSED; CLOSED animates toward maxScroll and records OPENED. The new state
        // is recorded as soon as the animation starts.
        fromY = scrollY
        when (this.state) {
            STATE_OPENED // currently opened, need to close
            -> {
                /* animation */
                toY = minScroll
                startAnimation()
                this.state = STATE_CLOSED
            }
            STATE_CLOSED // currently closed, need to open
            -> {
                /* animation */
                toY = maxScroll
                startAnimation()
                this.state = STATE_OPENED
            }
            else -> {
            }
        }
    }

    /**
     * normalizes a distance to calculate progress, calculates progress and returns it
     *
     * @param dist
     */
    internal fun normalizeProgress(dist: Float): Float {
        // Divides the absolute distance by maxScroll for a positive dist and by minScroll
        // otherwise, then caps the result at 1. With maxScroll 400, a dist of 100 gives 0.25 and a
        // dist of 600 gives 1.
        val maxDistance: Int =
                if (dist > 0) maxScroll
                else minScroll
        var progress = (if (dist > 0) dist else -dist) / maxDistance
        if (progress < -1) {
            progress = -1f
        }
        if (progress > 1) {
            progress = 1f
        }
        return progress
    }

    /**
     * 开闭控制按
     */
    private fun settle(position: Int) {
        // The only caller passes a scrollY above minScroll 0, and midpoint is 0, so each branch
        // ends in toggleState, which flips the current state. A release while CLOSED animates
        // open, and a release while OPENED animates closed.
        when (state) {
            STATE_OPENED // currently opened
            -> if (position < midpoint) {
                toggleState(STATE_CLOSED)
            } else {
                toggleState(STATE_OPENED)
            }
            STATE_CLOSED // currently closed
            -> if (position > midpoint) {
                toggleState(STATE_OPENED)
            } else {
                toggleState(STATE_CLOSED)
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * drawer states
         */
        const val STATE_OPENED = 0x01
        const val STATE_CLOSED = 0x02
    }

    // converts dp to px
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Runs at construction after the property initializers above it. animDuration is therefore
     * already 210 when init reads it, and touchSlop and the animator exist before any touch.
     */
    init {
        init(context)
    }
}
