/*
 * Cancel button of the exit dialog: it only dismisses the dialog, so the editing screen stays open
 * and any preview keeps running.
 */
package app.device.listeners

import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import com.calnobex.babylight.device.view.NewProgramActivity

/**
 * 退出操作-取消按钮点击回调
 */
class ExitCancelCallback(private val activity: NewProgramActivity) :
    MessageDialog.OnButtonClickListener {
    override fun onButtonClick(which: Int, dialog: DialogBuilder?) {
        activity.exitDialog?.dismiss()
    }
}
