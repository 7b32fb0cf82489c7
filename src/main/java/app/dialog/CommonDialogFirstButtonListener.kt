/*
 * Forwards a DialogInterface click to the first-button callback as index 1, without dismissing; no
 * callback means nothing happens.
 */
package app.dialog

import android.content.DialogInterface

class CommonDialogFirstButtonListener(private val dialog: MessageDialog) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        if (dialog.mBtnOneListener != null) {
            dialog.mBtnOneListener?.onButtonClick(1, dialog.self)
        }
    }
}
