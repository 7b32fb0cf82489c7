/*
 * Runnable that closes the feedback progress dialog if it is showing.
 */
package app.ui.listener

import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.FeedBackActivity

class FeedBackDismissTask(private val activity: FeedBackActivity) : Runnable {

    override fun run() {
        val loadingDialog = activity.progressDialog
        if (loadingDialog != null && loadingDialog.isShowing) {
            loadingDialog.closeLoading()
        }
        // The failure toast is shown even when the dialog was null or already closed.
        ToastUtils.showShort(R.string.common_failed)
    }
}
