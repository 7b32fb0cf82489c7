package app.dialog

import android.view.View

/**
 * The left button's listener, in the first-button slot: notify with index 1, then always dismiss.
 */
class ViewLeftButtonDismissListener(private val dialog: MessageDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The listener runs before dismissal, so it still sees the open dialog.
        if (dialog.mBtnOneListener != null) {
            dialog.mBtnOneListener?.onButtonClick(1, dialog.self)
        }
        dialog.dismissSafely()
    }
}
