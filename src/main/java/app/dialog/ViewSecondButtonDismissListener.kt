package app.dialog

import android.view.View

/**
 * Notifies button two with index 2, then always dismisses the dialog.
 */
class ViewSecondButtonDismissListener(private val dialog: MessageDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (dialog.getBtnTwoListener() != null) {
            dialog.getBtnTwoListener()?.onButtonClick(2, dialog.getSelf())
        }
        dialog.dismissSafely()
    }
}
