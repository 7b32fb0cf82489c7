/*
 * Dismisses the MessageDialog stored in the Ref.ObjectRef when a button is clicked; by then the
 * element must hold a MessageDialog.
 */
package app.device.listeners

import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import kotlin.jvm.internal.Ref

class DismissDialogListener(
    private val dialog: Ref.ObjectRef<*>
) : MessageDialog.OnButtonClickListener {

    override fun onButtonClick(which: Int, builder: DialogBuilder?) {
        (dialog.element as MessageDialog).dismiss()
    }

}
