/*
 * Handles the reply to DevicePageController.unbindDevice and reports success or the error text to
 * the view. After an invalid token expires the session, it repeats the unbind for the same serial.
 * No dialog is passed to the base callback.
 */
package app.device.callback

import app.session.UserSession
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class DeviceRemoveCallback(private val controller: DevicePageController,private val deviceSn:String?) : HttpCallback<String>(){
    override fun onSuccess(result: String) {
        controller.view?.onSuccess()
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        controller.unbindDevice(deviceSn)
    }

    override fun onError(e: HttpException) {
        controller.view?.onSuccess(e.message)
    }

    override fun onKickOut(msg: String) {
        controller.view?.onError(msg)
    }
}
