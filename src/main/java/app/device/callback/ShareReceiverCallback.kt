/*
 * Handles the reply to DeviceSharePageController.checkShareReceiver and passes the found
 * DataShareUser to the view. Errors go to onShareError with the whole exception, where the other
 * callbacks here pass only the message. An invalid token expires the session and repeats the check
 * with the same serial and receiver name.
 */
package app.device.callback

import app.dialog.LoadingDialog
import app.session.UserSession
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.DataShareUser

class ShareReceiverCallback(private val controller: DeviceSharePageController,
                          private val deviceSn:String,
                          private val receiverName:String,
                          dialog: LoadingDialog?) : HttpCallback<DataShareUser>(dialog){
    override fun onSuccess(result: DataShareUser) {
        controller.view?.onShareUserLoaded(result)
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        controller.checkShareReceiver(deviceSn,receiverName)
    }

    override fun onError(e: HttpException) {
        controller.view?.onShareError(e)
    }

    override fun onKickOut(msg: String) {
        controller.view?.onError(msg)
    }
}
