package app.dialog

import android.view.View

/**
 * View-click counterpart of the first-button dismiss listener: notify with index 1, then dismiss.
 */
class ViewFirstButtonDismissListener(private val dialog: MessageDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (dialog.getBtnOneListener() != null) {
            dialog.getBtnOneListener()?.onButtonClick(1, dialog.getSelf())
        }
        dialog.dismissSafely()
    }
}
