/*
 * Auto-scroll runs as a loop on a main-thread Handler. startAutoScroll posts the scroller after
 * delay, and the listener shows page position on the pager and posts the scroller again after
 * delay. Removing the pending scroller breaks the loop.
 */
package com.calnobex.babylight.widgets.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import app.widget.banner.BannerAutoScroller

/**
 * Banner around a ViewPager that turns to the next page every [delay] ms while auto-scrolling.
 */
class MyBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var isAutoScrolling = false
    var pager: ViewPager? = null
    var position = 0
    var delay = 3000L
    val scrollHandler = Handler(Looper.getMainLooper())
    private val scroller = BannerAutoScroller(this)
    /**
     * Besides turning the page, it schedules the next round, so the loop goes on.
     */
    var listener: OnAutoScrollListener? = object : OnAutoScrollListener {
        override fun onAutoScroll() {
            pager?.currentItem = position
            scrollHandler.postDelayed(scroller, delay)
        }
    }

    fun startAutoScroll() {
        isAutoScrolling = true
        // Removing first keeps repeated starts from queuing two loops at once.
        scrollHandler.removeCallbacks(scroller)
        scrollHandler.postDelayed(scroller, delay)
    }

    fun stopAutoScroll() {
        isAutoScrolling = false
        // Removing the queued scroller ends the loop of re-posts and leaves the pager on its
        // current page.
        scrollHandler.removeCallbacks(scroller)
    }

    interface OnAutoScrollListener {
        fun onAutoScroll()
    }
}
