/*
 * Switches to the offline screen. If the loading dialog is still showing, it is first closed on
 * the UI thread. The offline screen opens whether or not the dialog was showing.
 */
package app.device.listeners

import android.content.Intent
import com.calnobex.babylight.device.view.DeviceBaseActivity
import com.calnobex.babylight.device.view.DeviceOffLineActivity

class DeviceOfflineRunnable(val activity: DeviceBaseActivity) : Runnable {
    override fun run() {
        if (DeviceBaseActivity.getLoadingDialog(activity) != null && DeviceBaseActivity.getLoadingDialog(activity)!!.isShowing) {
            activity.runOnUiThread(ProgressDismissRunnable(this))
        }


        // 跳转到离线页
        activity.startActivity(Intent(activity, DeviceOffLineActivity::class.java))
    }
}
