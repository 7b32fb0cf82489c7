package app.user.listener

import app.dialog.DialogBuilder
import app.dialog.MessageDialog

/**
 * Dismisses the dialog it was built with.
 */
class DialogHolderDismissListener(
    private val dialog: MessageDialog
) : MessageDialog.OnButtonClickListener {

    override fun onButtonClick(position: Int, dialogBuilder: DialogBuilder?) {
        dialog.dismiss()
    }
}
