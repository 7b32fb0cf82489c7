package app.device.callback

import app.dialog.LoadingDialog
import app.session.UserSession
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

/**
 * The serial number and name are both kept, so a token expiry resends the identical rename.
 */
class DeviceBindCallback(private val controller: DevicePageController,private val deviceSn:String?,private val name:String?,dialog: LoadingDialog?) : HttpCallback<String>(dialog){
    override fun onSuccess(result: String) {
        controller.view?.onDeviceRenamed(deviceSn)
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        // The rename is repeated with the same serial number and name once the session has been
        // expired.
        controller.bindDevice(deviceSn,name)
    }

    override fun onError(e: HttpException) {
        controller.view?.onSuccess(e.message)
    }

    override fun onKickOut(msg: String) {
        controller.view?.onError(msg)
    }
}
