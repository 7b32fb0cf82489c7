/*
 * Turns device value changes into settings-screen updates, each posted through runOnUiThread. The
 * brightness value is stored on the activity before its label refresh is queued.
 */
package app.device.listeners

import app.device.ValueListener
import com.calnobex.babylight.device.view.DeviceSettingActivity

class SettingListener(val activity: DeviceSettingActivity) : ValueListener {
    override fun onScreenSwitchChanged(value: Int?) {
        activity.runOnUiThread(SwitchUpdateRunnable(this, value))
    }

    override fun onScreenBrightnessChanged(value: Int?) {
        activity.screenValue = value

        activity.runOnUiThread(BrightTextRunnable(this))
    }
}
