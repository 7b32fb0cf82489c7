/*
 * Auto-scroll task for MyBannerView. While auto-scrolling, it sets the banner's position one past
 * the pager's current item (item 3 gives 4) and notifies its listener; otherwise it reposts itself
 * after the banner's delay.
 */
package app.widget.banner

import com.calnobex.babylight.widgets.banner.MyBannerView

/**
 * MyBannerView 自动轮播的任务.
 */
class BannerAutoScroller(private val banner: MyBannerView) : Runnable {

    override fun run() {
        if (banner.isAutoScrolling) {
            banner.position = banner.pager!!.currentItem
            banner.position = banner.position + 1
            banner.listener!!.onAutoScroll()
        } else {
            banner.scrollHandler.postDelayed(this, banner.delay)
        }
    }
}
