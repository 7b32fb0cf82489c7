/*
 * Button handler that only dismisses the dialog and ignores which button was pressed.
 */
package app.ui.listener

import app.dialog.DialogBuilder
import app.dialog.MessageDialog

class DismissDialogListener : MessageDialog.OnButtonClickListener {

    override fun onButtonClick(id: Int, dialog: DialogBuilder?) {
        dialog?.dismiss()
    }
}
