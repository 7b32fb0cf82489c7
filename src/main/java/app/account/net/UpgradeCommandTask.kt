/*
 * Runnable that sends an upgrade command with the given parameters to the current device without
 * waiting for a response. A DeviceMessageCallback reports replies and failures to the presenter's
 * activity.
 */
package app.account.net

import app.device.DeviceManager
import app.device3.DeviceRequest
import com.calnobex.babylight.home.present.AppUpdatePresenter

class UpgradeCommandTask(presenter: AppUpdatePresenter, map: Map<String, Any?>) : Runnable {

    /**
     * Public because DeviceMessageCallback reaches the activity through presenter.
     */
    val presenter: AppUpdatePresenter = presenter
    private val params: Map<String, Any?> = map
    override fun run() {
        DeviceRequest.sendRequestNoResponse(
            DeviceManager.getInstance().getCurrentDeviceSn(),
            params,
            DeviceMessageCallback(this)
        )
    }
}
