/*
 * Starts or restarts the on-screen countdown. When the panel is hidden, it cancels any pending
 * tick, shows the panel with the start value and schedules the first tick one second later. When
 * the panel is already showing, it only resets the remaining seconds.
 */
package app.device.listeners

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.calnobex.babylight.R
import com.calnobex.babylight.device.view.BabyDeviceActivity

class CountDownRunnable(private val activity: BabyDeviceActivity, private val seconds: Int) : Runnable {
    override fun run() {
        if (activity.findViewById<LinearLayout>(R.id.ll_count_down).visibility == View.GONE) {
            activity.tickHandler.removeCallbacks(activity.countDownTask)

            activity.countDownSeconds = seconds
            // 童锁图标可见时
            if (activity.findViewById<ImageView>(R.id.iv_child_lock).visibility == View.VISIBLE) {
                activity.animateCountDown(true)
            } else {
                activity.findViewById<LinearLayout>(R.id.ll_count_down).translationX = 0f        // 复位
            }

            // 显示倒数面板
            activity.findViewById<LinearLayout>(R.id.ll_count_down).visibility = View.VISIBLE

            // 更新文本
            activity.updateCountDownText(seconds)

            activity.tickHandler.postDelayed(activity.countDownTask, 1000)
        } else {
            // The running ticker continues from this new value: with 2 s left, a reset to 5 makes
            // the next tick show 4.
            activity.countDownSeconds = seconds
        }
    }
}
