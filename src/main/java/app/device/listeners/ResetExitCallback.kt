/*
 * Confirm button of the exit dialog: it resets a running preview on the device, dismisses the
 * dialog and finishes the activity.
 */
package app.device.listeners

import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import com.calnobex.babylight.device.view.NewProgramActivity

/**
 * 退出对话框回调：预览中则重置预览，然后关闭页面
 */
class ResetExitCallback(private val activity: NewProgramActivity) :
    MessageDialog.OnButtonClickListener {
    override fun onButtonClick(which: Int, dialog: DialogBuilder?) {
        // The preview is reset only while previewing with a device present, and the screen closes
        // either way.
        if (activity.previewing && activity.device != null) {
            activity.device?.resetPreView()
        }
        activity.exitDialog?.dismiss()
        activity.finish()
    }
}
