package app.user.listener

import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import kotlin.jvm.internal.Ref

/**
 * The dialog is read through the holder at click time, so it may be assigned after this listener
 * is built.
 */
class DialogHolderDismissListener(
    private val dialog: Ref.ObjectRef<MessageDialog>
) : MessageDialog.OnButtonClickListener {

    override fun onButtonClick(position: Int, dialogBuilder: DialogBuilder?) {
        dialog.element.dismiss()
    }
}
