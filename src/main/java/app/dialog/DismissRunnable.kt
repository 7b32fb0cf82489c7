/*
 * Runnable that closes its dialog by calling dismissSafely.
 */
package app.dialog

/**
 * Dismiss runnable
 *
 */
internal class DismissRunnable(private val dialog: BaseDialog) : Runnable {
  override fun run() {
    dialog.dismissSafely()
  }
}
