/*
 * Confirms leaving a device: the owner unbinds it, while any other user only removes their own
 * share.
 */
package app.device.listeners

import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import app.session.UserSession
import com.calnobex.babylight.device.view.DeviceSettingActivity

class UnbindConfirmListener(val activity: DeviceSettingActivity) : MessageDialog.OnButtonClickListener {
    override fun onButtonClick(which: Int, builder: DialogBuilder?) {
        builder?.dismiss()
        if (activity.device?.userId == UserSession.getInstance().currentUser?.userId) {
            activity.presenter?.unbindDevice(activity.device?.deviceSn)
        } else {
            // Requires a logged-in user; the !! throws if currentUser or its id is null.
            activity.presenter?.removeShare(activity.device?.deviceSn, UserSession.getInstance().currentUser?.userId!!)
        }
    }
}
