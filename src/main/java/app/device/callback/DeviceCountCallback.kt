/*
 * Handles the list of devices shared from the current user. It counts the entries that carry the
 * requested serial number and reports that count to the DevicePageController's view. On an invalid
 * token it expires the session and sends the query again through the controller.
 */
package app.device.callback

import app.dialog.LoadingDialog
import app.session.UserSession
import com.calnobex.babylight.user.bean.DeviceBean
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class DeviceCountCallback(private val controller: DevicePageController,private val deviceSn:String,dialog: LoadingDialog?) : HttpCallback<List<DeviceBean>>(dialog){
    override fun onSuccess(result: List<DeviceBean>) {
        if(result.isEmpty()){
            controller.view?.onShareCountLoaded(0)
            return
        }
        var count = 0
        // For example, three beans with serials A, B and A, checked against deviceSn A, give a
        // count of 2.
        for(bean:DeviceBean in result){
            if(bean.deviceSn == deviceSn){
                count++
            }
        }
        controller.view?.onShareCountLoaded(count)
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        controller.queryDeviceCount(deviceSn)
    }

    override fun onError(e: HttpException) {
        controller.view?.onSuccess(e.message)
    }

    override fun onKickOut(msg: String) {
        controller.view?.onError(msg)
    }
}
