/*
 * Refreshes the brightness label on the settings screen with the text the activity builds;
 * SettingListener queues it on the UI thread.
 */
package app.device.listeners

import android.widget.TextView
import com.calnobex.babylight.R
import com.calnobex.babylight.device.view.DeviceSettingActivity

class BrightTextRunnable(val listener: SettingListener) : Runnable {
    override fun run() {
        listener.activity.findViewById<TextView>(R.id.tv_setting_device_bright).text = listener.activity.getScreenBrightnessText()
    }
}
