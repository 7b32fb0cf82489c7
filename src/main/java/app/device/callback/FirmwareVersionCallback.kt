/*
 * Handles the firmware upgrade check made by DevicePageController.queryFirmwareVersion and turns
 * the returned map of versions into at most one onVersionLoaded call on the view. On an invalid
 * token it expires the session and repeats the check with the same serial and version name.
 */
package app.device.callback

import app.dialog.LoadingDialog
import app.session.UserSession
import com.blankj.utilcode.util.LogUtils
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.DataVersion

class FirmwareVersionCallback(private val controller: DevicePageController, private val deviceSn:String, private val versionName:String, dialog: LoadingDialog?) : HttpCallback<HashMap<String,DataVersion>>(dialog){
    override fun onSuccess(result: HashMap<String,DataVersion>) {
        LogUtils.d("固件版本请求成功")
        // An empty map produces no view call. Only the first value is passed on, so the keys are
        // dropped.
        if(result.isNotEmpty()){
            controller.view?.apply {
                // With one entry, that entry's value is sent. With more than one, the chosen value
                // follows HashMap iteration order.
                onVersionLoaded(result.values.first())
            }
        }
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        controller.queryFirmwareVersion(deviceSn,versionName)
    }

    override fun onError(e: HttpException) {
        controller.view?.onSuccess(e.message)
    }

    override fun onKickOut(msg: String) {
        controller.view?.onError(msg)
    }

}
