/*
 * Fills one BabyLightDevice with the shadow state returned for it and tells HomePresenter's view
 * that the device changed. HTTP errors are ignored, so the device keeps its previous values. An
 * expired token repeats updateDeviceState for the same device.
 */
package app.account.net

import app.device.BabyLightDevice
import app.session.UserSession
import com.calnobex.babylight.intelnet.response.data.DataDeviceState
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class DeviceStateCallback(
    presenter: HomePresenter,
    device: BabyLightDevice
) : HttpCallback<DataDeviceState>() {

    private val device: BabyLightDevice = device

    private val presenter: HomePresenter = presenter

    override fun onSuccess(t: DataDeviceState) {
        // The state is stored even when it is null. The upgrade status below is overwritten only
        // when both the state and its ota_frim_upgrade_status are present, and otherwise the old
        // value stays.
        device.mDeviceState = t.state
        if (t.state != null && t.state!!.ota_frim_upgrade_status != null) {
            device.updateState = t.state!!.ota_frim_upgrade_status!!
        }
        device.updateTime()
        // HomePresenter.view has a non-null type, so it is called directly without a null check.
        presenter.view.onDeviceChanged(device)
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        presenter.updateDeviceState(device)
    }

    /**
     * Failures produce no view callback and leave the device unchanged.
     */
    override fun onError(e: HttpException) {}
    override fun onKickOut(message: String) {
        presenter.view?.onError(message)
    }
}
