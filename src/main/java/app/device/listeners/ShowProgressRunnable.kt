/*
 * Shows the loading dialog and schedules the activity's offline task to run after 60000 ms, that
 * is, 60 s.
 */
package app.device.listeners

import com.calnobex.babylight.device.view.DeviceBaseActivity

class ShowProgressRunnable(val activity: DeviceBaseActivity) : Runnable {
    override fun run() {
        DeviceBaseActivity.getLoadingDialog(activity)?.show()
        activity.postDelayedTask(60000, DeviceBaseActivity.getOfflineTask(activity))
    }
}
