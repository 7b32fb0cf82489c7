/*
 * When the dialog is dismissed, removes any pending dismiss runnable from its handler, then passes
 * the event to the listener stored by setOnDismissListener.
 */
package app.dialog

import android.content.DialogInterface

/**
 * Dismiss listener wrapper
 *
 */
internal class DismissListenerWrapper(private val dialog: BaseDialog) : DialogInterface.OnDismissListener {

  override fun onDismiss(dialog: DialogInterface?) {
    this.dialog.handler!!.removeCallbacks(this.dialog.dismissRunnable)
    if (this.dialog.dismissListener != null) {
      this.dialog.dismissListener?.onDismiss(dialog)
    }
  }

}
