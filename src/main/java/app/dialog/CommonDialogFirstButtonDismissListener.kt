/*
 * Adapts a DialogInterface click to the dialog's first-button callback with index 1, then
 * dismisses the dialog whether or not a callback is set.
 */
package app.dialog

import android.content.DialogInterface

class CommonDialogFirstButtonDismissListener(private val dialog: MessageDialog) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        if (dialog.mBtnOneListener != null) {
            dialog.mBtnOneListener?.onButtonClick(1, dialog.self)
        }
        dialog.dismissSafely()
    }
}
