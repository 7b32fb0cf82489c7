/*
 * Runs one tick of the countdown: it subtracts a second, redraws the text and reposts itself every
 * second while time remains.
 */
package app.device.listeners

import android.os.Message
import android.view.View
import android.widget.LinearLayout
import com.calnobex.babylight.R
import com.calnobex.babylight.device.view.BabyDeviceActivity

class CountDownTicker(private val activity: BabyDeviceActivity) : Runnable {
    override fun run() {
        activity.countDownSeconds--

        if (activity.countDownSeconds > 0) {
            // 更新时间
            activity.updateCountDownText(activity.countDownSeconds)

            // 1s后再次执行
            activity.tickHandler.postDelayed(this, 1000)
        } else {
            // At zero the panel hides and message 1 goes to uiHandler; when counting starts from
            // 1, the first tick already lands here.
            val msg = Message()
            msg.what = 1
            activity.findViewById<LinearLayout>(R.id.ll_count_down).visibility = View.GONE
            activity.uiHandler.sendMessage(msg)
        }
    }
}
