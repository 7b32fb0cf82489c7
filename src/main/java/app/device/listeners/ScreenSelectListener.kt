/*
 * Writes the choice from the device display dialog into the activity: it shows the label, keeps
 * the raw value in screenValue and mirrors that value into the command's screen fields.
 */
package app.device.listeners

import android.widget.TextView
import app.dialog.picker.DeviceDisplayDialog
import com.calnobex.babylight.R
import com.calnobex.babylight.device.view.NewProgramActivity

class ScreenSelectListener(@JvmField val activity: NewProgramActivity) : DeviceDisplayDialog.DeviceDisplayPickListener {

    override fun onDevicePicked(display: String, value: Int) {
        val tvPlanDeviceDisplay = activity.findViewById<TextView>(R.id.tv_plan_device_display)
        tvPlanDeviceDisplay.text = display
        activity.screenValue = value

        // A value of -1 sets both switch_screen and screen_value to 0; e.g. a value of 3 gives
        // switch_screen 1 and screen_value 3.
        if (value == -1) {
            activity.command?.switch_screen = 0
            activity.command?.screen_value = 0
        } else {
            activity.command?.switch_screen = 1
            activity.command?.screen_value = value
        }

        // screenChanged is true when either screen field differs from originalCommand.
        activity.screenChanged = (
            activity.command?.switch_screen !=
            activity.originalCommand?.switch_screen ||
            activity.command?.screen_value !=
            activity.originalCommand?.screen_value
        )
    }
}
