package app.device.listeners

import com.calnobex.babylight.device.view.DeviceBaseActivity

/**
 * Closes the loading dialog of the activity held by the offline task.
 */
class ProgressDismissRunnable(private val r: DeviceOfflineRunnable) : Runnable {
    override fun run() {
        DeviceBaseActivity.getLoadingDialog(r.activity)?.closeLoading()
    }
}
