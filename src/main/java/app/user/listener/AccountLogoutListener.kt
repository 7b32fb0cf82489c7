/*
 * Logs the user out when the logout dialog is clicked, then closes the account settings screen.
 */
package app.user.listener

import com.calnobex.babylight.user.view.AccountSettingActivity
import app.dialog.DialogBuilder
import app.dialog.MessageDialog

class AccountLogoutListener(
    private val activity: AccountSettingActivity,
    private val dialog: MessageDialog
) : MessageDialog.OnButtonClickListener {

    /**
     * The position is ignored, so every button of the dialog logs out.
     */
    override fun onButtonClick(position: Int, dialogBuilder: DialogBuilder?) {
        dialog.dismiss()
        activity.logout()
        activity.finish()
    }
}
