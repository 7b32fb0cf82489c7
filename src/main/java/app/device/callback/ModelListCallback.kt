/*
 * Receives a device's model list for BabyDevicePresenter. A non-empty list is cached in
 * DeviceManager under the serial and decorated by the presenter, and then the list is passed to
 * the view. An invalid token expires the session and fetches the list again.
 */
package app.device.callback

import app.dialog.LoadingDialog
import app.device.DeviceManager
import app.session.UserSession
import com.blankj.utilcode.util.LogUtils
import com.calnobex.babylight.device.bean.ModelBean
import com.calnobex.babylight.device.present.BabyDevicePresenter
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class ModelListCallback(private val presenter: BabyDevicePresenter,private val deviceSn:String,dialog: LoadingDialog?) : HttpCallback<ArrayList<ModelBean>>(dialog){
    override fun onSuccess(result: ArrayList<ModelBean>) {
        LogUtils.d("请求模式成功")
        // An empty list still reaches the view, but this callback leaves the DeviceManager entry
        // for that serial unchanged.
        if(result.isNotEmpty()) {
            DeviceManager.getInstance().putModels(deviceSn, result)
            // This runs before the view call, so any change it makes to the list is in place
            // before the view receives it.
            presenter.decorateModelList(result)
        }
        presenter.view?.onModelListLoaded(result)
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        presenter.fetchModelList(deviceSn)
    }

    override fun onError(e: HttpException) {
        LogUtils.d("请求模式失败:"+e.message)
        presenter.view?.onSuccess(e.message)
    }

    override fun onKickOut(msg: String) {
        presenter.view?.onError(msg)
    }

}
