package app.dialog

import android.view.View

/**
 * Same behaviour as the first-button view listener: notify with index 1, then always dismiss.
 */
class ViewFirstButtonDismissOnlyListener(private val dialog: MessageDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (dialog.getBtnOneListener() != null) {
            dialog.getBtnOneListener()?.onButtonClick(1, dialog.getSelf())
        }
        dialog.dismissSafely()
    }
}
