package app.device.callback

import app.session.UserSession
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

/**
 * The user id is kept with the serial number, so a retry removes the same user's share.
 */
class RemoveShareCallback(private val controller: DevicePageController,private val deviceSn:String?,private val userId:String) : HttpCallback<String>(){
    /**
     * No loading dialog is attached; success only tells the view.
     */
    override fun onSuccess(result: String) {
        controller.view?.onSuccess()
    }

    /**
     * deviceSn may be null and is passed to the retry unchanged.
     */
    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        // The share removal is repeated with the same serial number and user id.
        controller.removeShare(deviceSn,userId)
    }

    /**
     * A failure hands only its message to onSuccess; a kick-out goes to onError.
     */
    override fun onError(e: HttpException) {
        controller.view?.onSuccess(e.message)
    }

    override fun onKickOut(msg: String) {
        controller.view?.onError(msg)
    }
}
