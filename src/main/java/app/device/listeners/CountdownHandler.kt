/*
 * When a message has what == 1, it zeroes the countdown and stops the repeating countdown task.
 * All messages then go to default handling.
 */
package app.device.listeners

import android.os.Handler
import android.os.Message
import com.calnobex.babylight.device.view.BabyDeviceActivity

/**
 * 设备消息处理器
 */
class CountdownHandler(private val activity: BabyDeviceActivity) : Handler() {
    override fun handleMessage(msg: Message) {
        if (msg.what == 1) {
            activity.countDownSeconds = 0
            activity.tickHandler.removeCallbacks(activity.countDownTask)
        }
        super.handleMessage(msg)
    }
}
