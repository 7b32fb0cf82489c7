/*
 * Loads the white noise list for a device. The result is stored in the
 * WhileNoiseManager.getInstance() object before the presenter's view receives it. An invalid token
 * expires the session and calls fetchWhileNoiseList again for the same serial.
 */
package app.device.callback

import app.dialog.LoadingDialog
import app.device.WhileNoiseManager
import app.session.UserSession
import com.blankj.utilcode.util.LogUtils
import com.calnobex.babylight.device.bean.WhileNoise
import com.calnobex.babylight.device.present.BabyDevicePresenter
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class WhiteNoiseListCallback(private val presenter: BabyDevicePresenter,private val deviceSn:String,dialog: LoadingDialog?) : HttpCallback<ArrayList<WhileNoise>>(dialog){
    override fun onSuccess(result: ArrayList<WhileNoise>?) {
        LogUtils.d("请求白噪音成功")
        WhileNoiseManager.getInstance().setNoises(result!!)
        presenter.view?.onNoiseListLoaded(result)
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        presenter.fetchWhileNoiseList(deviceSn)
    }

    override fun onError(e: HttpException) {
        // Errors are only logged here, and the view receives no call.
        LogUtils.d("请求白噪音失败:"+e.message)
    }

    override fun onKickOut(msg: String) {
        presenter.view?.onError(msg)
    }

}
