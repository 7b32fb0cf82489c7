/*
 * Closes the loading dialog of the activity held by the given offline task, if that activity has
 * one.
 */
package app.device.listeners

import com.calnobex.babylight.device.view.DeviceBaseActivity

class ProgressDismissRunnable(private val offlineTask: DeviceOfflineRunnable) : Runnable {
    override fun run() {
        DeviceBaseActivity.getLoadingDialog(offlineTask.activity)?.closeLoading()
    }
}
