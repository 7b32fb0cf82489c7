/*
 * Handles the reply to DeviceManagePresenter.renameDevice. On success it posts ProgramHolder(1003)
 * on the EventBus and then calls the view's onSuccess(). An error message goes to the view's
 * onSuccess(String), and a kick-out message goes to onError. An expired token expires the session
 * and renames again with the stored name and serial number.
 */
package app.account.net

import app.bean.wrapper.ProgramHolder
import app.dialog.LoadingDialog
import app.session.UserSession
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import org.greenrobot.eventbus.EventBus

class DeviceRenameCallback(
    presenter: DeviceManagePresenter,
    deviceName: String?,
    deviceSn: String?,
    dialog: LoadingDialog
) : HttpCallback<String>(dialog) {

    private val presenter: DeviceManagePresenter = presenter
    private val deviceName: String?
    private val deviceSn: String?
    override fun onSuccess(t: String) {
        EventBus.getDefault().post(ProgramHolder(1003))
        presenter.view?.onSuccess()
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        presenter.renameDevice(deviceName, deviceSn)
    }

    override fun onError(e: HttpException) {
        presenter.view?.onSuccess(e.message)
    }

    override fun onKickOut(message: String) {
        presenter.view?.onError(message)
    }

    init {
        this.deviceName = deviceName
        this.deviceSn = deviceSn
    }
}
