/*
 * Closes the dialog held in a Ref.ObjectRef. The element is read at click time, so the reference
 * may be filled after this listener is built.
 */
package app.device.listeners

import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import kotlin.jvm.internal.Ref

class CloseDialogListener(private val dialog: Ref.ObjectRef<*>) : MessageDialog.OnButtonClickListener {
    override fun onButtonClick(which: Int, builder: DialogBuilder?) {
        (dialog.element as MessageDialog).dismiss()
    }
}
