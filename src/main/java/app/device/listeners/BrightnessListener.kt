/*
 * Passes the level chosen in the brightness dialog to the device; nothing happens when the
 * activity has no device.
 */
package app.device.listeners

import app.dialog.picker.DisplayBrightnessDialog
import com.calnobex.babylight.device.view.DeviceSettingActivity

class BrightnessListener(val activity: DeviceSettingActivity) : DisplayBrightnessDialog.BrightnessPickListener {
    override fun onLevelPicked(brightness: Int) {
        activity.device?.setScreenBrightValue(brightness)
    }
}
