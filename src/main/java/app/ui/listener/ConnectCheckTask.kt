/*
 * Runnable that checks the BLE link when it runs: with no connection it opens the connect-failed
 * screen, and otherwise it starts the activity's connect timeout.
 */
package app.ui.listener

import android.content.Intent
import com.calnobex.babylight.home.view.DeviceNetConnectFailedActivity
import com.calnobex.babylight.home.view.DeviceNetSetActivity

class ConnectCheckTask(private val activity: DeviceNetSetActivity) : Runnable {

    override fun run() {
        if (!activity.isBleConnected) {
            activity.startActivity(Intent(activity, DeviceNetConnectFailedActivity::class.java))
        } else {
            activity.startConnectTimeout()
        }
    }
}
