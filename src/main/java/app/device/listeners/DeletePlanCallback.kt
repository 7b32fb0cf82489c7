/*
 * Confirm button of the delete dialog: it dismisses the dialog, then asks the presenter to remove
 * the current plan from the current device.
 */
package app.device.listeners

import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import com.calnobex.babylight.device.view.NewProgramActivity

/**
 * 删除计划回调
 */
class DeletePlanCallback(private val activity: NewProgramActivity) :
    MessageDialog.OnButtonClickListener {
    override fun onButtonClick(which: Int, dialog: DialogBuilder?) {
        activity.deleteDialog?.dismiss()
        // With no plan or no device, nothing is removed, but the dialog has already been closed.
        if (activity.plan == null || activity.device == null){
            return
        }
        activity.presenter?.removePlan(
            activity.plan!!.planId!!,
            activity.device!!.deviceSn!!
        )
    }
}
