/*
 * Dismisses a message dialog on any button press, reading the dialog through a shared reference so
 * the dialog can be assigned after this listener is built.
 */
package app.device.listeners

import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import kotlin.jvm.internal.Ref

class DialogDismissListener(private val dialogRef: Ref.ObjectRef<MessageDialog>) :
    MessageDialog.OnButtonClickListener {

    override fun onButtonClick(button: Int, dialog: DialogBuilder?) {
        dialogRef.element.dismiss()
    }
}
