/*
 * Relays UpgradeTask download callbacks to an UpdateDialog: it updates the progress text and bar,
 * then shows the complete panel with the saved path or the failed panel.
 */
package app.update

import android.widget.ProgressBar
import android.widget.TextView
import app.callback.RequestListener
import com.calnobex.babylight.R
import com.calnobex.framework.http.HttpException

class UpdateProgressListener(val dialog: UpdateDialog) : RequestListener {

    override fun onProgress(current: Long, total: Long, done: Boolean) {
        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200 /
        // 2048 = 25; a total of 0 throws ArithmeticException.
        val percent = (current * 100 / total).toInt()

        dialog.findViewById<TextView>(R.id.tv_progress).text = "$percent%"

        dialog.getContentViewOf().findViewById<ProgressBar>(R.id.pb_progress).progress = percent
    }

    override fun onStart() {
        dialog.findViewById<TextView>(R.id.tv_progress).text = "0%"
    }

    override fun onSuccess(path: String) {
        dialog.setPanelStatus(1)
        dialog.setApkPath(path)
        dialog.showCompletePanel()
    }


    override fun onError(throwable: HttpException) {
        // A failure that arrives after the dialog is closed changes nothing.
        if (dialog.isShowing) {
            dialog.setPanelStatus(2)
            dialog.showFailedPanel()
        }
    }
}
