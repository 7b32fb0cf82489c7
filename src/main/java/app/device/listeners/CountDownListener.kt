/*
 * Turns time-picker results into a device countdown, but only while the device state has
 * switch_main 1 and switch_games 0; cancelling the picker sets the countdown to zero under the
 * same condition.
 */
package app.device.listeners

import app.dialog.picker.TimePickDialog
import com.calnobex.babylight.device.view.BabyDeviceActivity

class CountDownListener(private val activity: BabyDeviceActivity) :
    TimePickDialog.TimeSelectListener {

    override fun onTimeSelected(hourStr: String?, minuteStr: String?) {
        // The picked strings are kept on the activity even when the condition below fails and no
        // command is sent.
        activity.pendingHour = hourStr
        activity.pendingMinute = minuteStr
        if (activity.device?.mDeviceState?.switch_main == 1
            && activity.device?.mDeviceState?.switch_games == 0
        ) {
            // Both strings must be non-null and parse as integers, or this line throws.
            activity.device
                ?.setCountDown(hourStr!!.toInt(), minuteStr!!.toInt())
        }
    }

    override fun onCancel() {
        if (activity.device?.mDeviceState?.switch_main == 1
            && activity.device?.mDeviceState?.switch_games == 0
        ) {
            activity.device?.setCountDown(0, 0)
        }
    }
}
