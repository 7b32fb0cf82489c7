/*
 * Button listener that dismisses the dialog held in the shared reference, whichever button was
 * pressed.
 */
package app.base

import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import kotlin.jvm.internal.Ref

class DismissCallback(private val dialogRef: Ref.ObjectRef<MessageDialog>) : MessageDialog.OnButtonClickListener {
    override fun onButtonClick(which: Int, dialog: DialogBuilder?) {
        dialogRef.element.dismiss()
    }
}
