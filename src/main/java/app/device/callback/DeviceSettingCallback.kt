package app.device.callback

import app.session.UserSession
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

/**
 * The group id is kept with the serial number, so a retry removes the share from the same group.
 */
class DeviceSettingCallback(private val controller: DevicePageController,private val deviceSn:String?,private val groupId:String) : HttpCallback<String>(){
    override fun onSuccess(result: String) {
        controller.view?.onSuccess()
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        // The share removal is repeated with the same serial number and group id.
        controller.removeDevice(deviceSn,groupId)
    }

    override fun onError(e: HttpException) {
        controller.view?.onSuccess(e.message)
    }

    override fun onKickOut(msg: String) {
        controller.view?.onError(msg)
    }
}
