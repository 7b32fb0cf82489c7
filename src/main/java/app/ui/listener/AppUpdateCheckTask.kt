/*
 * Runnable that asks the UpdateChecker singleton to check for an app update, passing the given
 * MainActivity.
 */
package app.ui.listener

import app.device.UpdateChecker
import com.calnobex.babylight.home.view.MainActivity

class AppUpdateCheckTask(private val activity: MainActivity) : Runnable {

    override fun run() {
        UpdateChecker.getInstance().checkAppUpdate(activity)
    }
}
