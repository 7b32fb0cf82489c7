/*
 * Handles the reply to a device-binding request started by DeviceManagePresenter.bindDevice. A
 * success, or the one error code treated as success, posts ProgramHolder(1003) on the EventBus.
 * Any other error asks the presenter's view, if set, to show a bind failure. An invalid access
 * token expires the session and calls bindDevice again with the stored name and serial number,
 * which creates a new callback for the repeated request.
 */
package app.account.net

import app.bean.wrapper.ProgramHolder
import app.dialog.LoadingDialog
import app.session.UserSession
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import org.greenrobot.eventbus.EventBus

class AddBindingCallback(
    presenter: DeviceManagePresenter,
    deviceName: String,
    deviceSn: String,
    dialog: LoadingDialog
) : HttpCallback<String>(dialog) {

    private val presenter: DeviceManagePresenter = presenter
    /**
     * Kept only so onAccessTokenInvalidate can send the same binding request again.
     */
    private val deviceName: String
    private val deviceSn: String
    override fun onSuccess(t: String) {
        EventBus.getDefault().post(ProgramHolder(1003))
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        presenter.bindDevice(deviceName, deviceSn)
    }

    override fun onError(e: HttpException) {
        // Error code 208001047 is handled the same way as a success
        if (e.code != 208001047) {
            presenter.view?.showBindFailed()
        } else {
            EventBus.getDefault().post(ProgramHolder(1003))
        }
    }

    override fun onKickOut(message: String) {
        presenter.view?.onError(message)
    }

    init {
        this.deviceName = deviceName
        this.deviceSn = deviceSn
    }
}
