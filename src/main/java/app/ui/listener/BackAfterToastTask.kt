package app.ui.listener

import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.home.view.FirmUpdateActivity

/**
 * Shows the toast and goes back only while an upgrade is in progress.
 */
class BackAfterToastTask(private val activity: FirmUpdateActivity) : Runnable {

    override fun run() {
        if (activity.upgrading) {
            ToastUtils.showShort(2131624370)
            activity.onBackPressed()
        }
    }
}
