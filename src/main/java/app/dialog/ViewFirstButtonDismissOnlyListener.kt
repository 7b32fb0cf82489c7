package app.dialog

import android.view.View

/**
 * Same behaviour as the first-button view listener: notify with index 1, then always dismiss.
 */
class ViewFirstButtonDismissOnlyListener(private val dialog: MessageDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (dialog.mBtnOneListener != null) {
            dialog.mBtnOneListener?.onButtonClick(1, dialog.self)
        }
        dialog.dismissSafely()
    }
}
