package app.user.listener

import com.calnobex.babylight.user.view.AccountSettingActivity
import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import kotlin.jvm.internal.Ref

class AccountLogoutListener(
    private val activity: AccountSettingActivity,
    private val dialog: Ref.ObjectRef<MessageDialog>
) : MessageDialog.OnButtonClickListener {

    override fun onButtonClick(position: Int, dialogBuilder: DialogBuilder?) {
        // Closes the dialog before logging out and finishing, so it does not outlive the activity.
        dialog.element.dismiss()
        activity.logout()
        activity.finish()
    }
}
