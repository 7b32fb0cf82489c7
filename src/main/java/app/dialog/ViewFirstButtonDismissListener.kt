/*
 * View click handler: notifies the first-button callback with index 1, then always dismisses the
 * dialog.
 */
package app.dialog

import android.view.View

class ViewFirstButtonDismissListener(private val dialog: MessageDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (dialog.mBtnOneListener != null) {
            dialog.mBtnOneListener?.onButtonClick(1, dialog.self)
        }
        dialog.dismissSafely()
    }
}
