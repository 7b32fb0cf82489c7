/*
 * Dialog button handler that turns on the child lock.
 */
package app.device.listeners

import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import com.calnobex.babylight.device.view.BabyDeviceActivity

/**
 * Confirms turning on the child lock from its dialog.
 */
class ChildLockConfirmListener(
    val activity: BabyDeviceActivity,
    val dialog: MessageDialog
) : MessageDialog.OnButtonClickListener {
    override fun onButtonClick(which: Int, builder: DialogBuilder?) {
        dialog.dismiss()
        // The lock is set only while the main switch is 1 and the games switch is 0. Otherwise, or
        // when there is no device state, the dialog just closes.
        if (activity.device?.mDeviceState?.switch_main == 1 && activity.device?.mDeviceState?.switch_games == 0) {
            activity.childLockState = 1
            activity.device?.switchChildLock(activity.childLockState)
        }
    }
}
