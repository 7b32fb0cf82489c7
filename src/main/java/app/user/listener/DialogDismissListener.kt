/*
 * Closes whichever dialog delivered the click, through the builder passed in; a null builder does
 * nothing.
 */
package app.user.listener

import app.dialog.DialogBuilder
import app.dialog.MessageDialog

class DialogDismissListener : MessageDialog.OnButtonClickListener {
    override fun onButtonClick(position: Int, dialogBuilder: DialogBuilder?) {
        dialogBuilder?.dismiss()
    }
}
