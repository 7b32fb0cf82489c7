/*
 * Removes the selected shares when any dialog button is clicked; the position is ignored and the
 * dialog is not dismissed here.
 */
package app.user.listener

import com.calnobex.babylight.user.view.ShareManagerActivity
import app.dialog.DialogBuilder
import app.dialog.MessageDialog

class ShareManagerConfirmListener(private val activity: ShareManagerActivity) : MessageDialog.OnButtonClickListener {
    override fun onButtonClick(position: Int, dialogBuilder: DialogBuilder?) {
        activity.removeSelectedShares()
    }
}
