/*
 * Cancel button of the delete dialog on the plan editing screen, which only dismisses that dialog
 * and leaves the plan untouched.
 */
package app.device.listeners

import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import com.calnobex.babylight.device.view.NewProgramActivity

/**
 * 关闭删除对话框
 */
class DeleteCancelCallback(private val activity: NewProgramActivity) :
    MessageDialog.OnButtonClickListener {
    override fun onButtonClick(which: Int, dialog: DialogBuilder?) {
        activity.deleteDialog?.dismiss()
    }
}
