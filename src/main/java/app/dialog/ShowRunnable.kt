/*
 * Runs on the UI thread from postShow: prepares the dialog, then shows either the dialog itself or
 * a newly created AlertDialog and any ProgressDialog, and swallows every exception.
 */
package app.dialog

/**
 * Show runnable
 *
 */
internal class ShowRunnable(private val dialog: BaseDialog) : Runnable {
  override fun run() {
    try {
      dialog.prepare()
      if (dialog.showDirectly) {
        dialog.show()
      } else {
        val builder = dialog.alertBuilder
        if (builder != null) {
          dialog.alertDialog = builder.create()
          dialog.alertDialog?.show()
        }
        dialog.progressDialog?.show()
      }
    } catch (e: Exception) {

    }
  }
}
