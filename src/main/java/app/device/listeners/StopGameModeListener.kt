/*
 * Closes the dialog and stops game mode. The activity's flag is cleared first, so it is false even
 * when no device is attached.
 */
package app.device.listeners

import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import com.calnobex.babylight.device.view.BabyDeviceActivity

class StopGameModeListener(
    val activity: BabyDeviceActivity,
    val dialog: MessageDialog
) : MessageDialog.OnButtonClickListener {
    override fun onButtonClick(which: Int, builder: DialogBuilder?) {
        dialog.dismiss()
        activity.gameMode = false
        activity.device?.stopGameMode()
    }
}
