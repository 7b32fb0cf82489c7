/*
 * Ends the countdown: it zeroes the seconds, hides the countdown row and removes pending
 * countDownTask callbacks from tickHandler, so no more ticks run.
 */
package app.device.listeners

import android.view.View
import android.widget.LinearLayout
import com.calnobex.babylight.R
import com.calnobex.babylight.device.view.BabyDeviceActivity

/**
 * 倒计时进程退出
 */
class CountdownHider(private val activity: BabyDeviceActivity) : Runnable {
    override fun run() {
        activity.countDownSeconds = 0
        activity.findViewById<LinearLayout>(R.id.ll_count_down).visibility = View.GONE
        activity.tickHandler.removeCallbacks(activity.countDownTask)
    }
}
