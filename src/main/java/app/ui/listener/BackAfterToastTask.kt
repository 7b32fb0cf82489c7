/*
 * Runnable that shows a failure toast and goes back if the firmware activity is still upgrading
 * when it runs; otherwise it does nothing.
 */
package app.ui.listener

import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.FirmUpdateActivity

class BackAfterToastTask(private val activity: FirmUpdateActivity) : Runnable {

    override fun run() {
        if (activity.upgrading) {
            ToastUtils.showShort(R.string.sound_down_fail)
            activity.onBackPressed()
        }
    }
}
