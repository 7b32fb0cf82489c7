/*
 * Handles the reply to a share request sent by DeviceSharePageController.addShare and reports the
 * outcome to that controller's view. When the access token is invalid, it expires the session and
 * calls addShare again with the same serial and receiver name.
 */
package app.device.callback

import app.dialog.LoadingDialog
import app.session.UserSession
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class AddShareCallback(private val controller: DeviceSharePageController,
                            private val deviceSn:String,
                            private val receiverName:String,
                            dialog: LoadingDialog?) : HttpCallback<String>(dialog){
    override fun onSuccess(result: String) {
        controller.view?.onSuccess()
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        controller.addShare(deviceSn,receiverName)
    }

    override fun onError(e: HttpException) {
        // The error text goes to view.onSuccess, while kick-out messages go to view.onError.
        controller.view?.onSuccess(e.message)
    }

    override fun onKickOut(msg: String) {
        controller.view?.onError(msg)
    }
}
