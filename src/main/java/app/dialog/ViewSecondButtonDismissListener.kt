/*
 * View click handler: notifies the second-button callback with index 2, then always dismisses the
 * dialog.
 */
package app.dialog

import android.view.View

class ViewSecondButtonDismissListener(private val dialog: MessageDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (dialog.mBtnTwoListener != null) {
            dialog.mBtnTwoListener?.onButtonClick(2, dialog.self)
        }
        dialog.dismissSafely()
    }
}
