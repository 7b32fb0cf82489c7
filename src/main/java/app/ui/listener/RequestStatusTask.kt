/*
 * Runnable that asks the firmware screen's device, if one is set, for all of its status.
 */
package app.ui.listener

import com.calnobex.babylight.home.view.FirmUpdateActivity

class RequestStatusTask(private val activity: FirmUpdateActivity) : Runnable {

    override fun run() {
        activity.device?.requestAllStatus()
    }
}
