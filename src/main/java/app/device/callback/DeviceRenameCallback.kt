/*
 * Handles the reply to a device rename sent by DevicePageController.renameDevice.
 */
package app.device.callback

import app.dialog.LoadingDialog
import app.session.UserSession
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class DeviceRenameCallback(private val controller: DevicePageController,private val name:String?,private val deviceSn:String?,dialog: LoadingDialog?) : HttpCallback<String>(dialog){
    override fun onSuccess(result: String) {
        // The view receives the name that was requested, not a value taken from the response
        // string.
        controller.view?.onDeviceRenamed(name)
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        // The rename is sent again with the same name and serial after the session is expired.
        controller.renameDevice(name,deviceSn)
    }

    override fun onError(e: HttpException) {
        controller.view?.onSuccess(e.message)
    }

    override fun onKickOut(msg: String) {
        controller.view?.onError(msg)
    }
}
