/*
 * Handles the reply to collectSchemaInfo on a BabyDevicePresenter. On success the view is told the
 * model was collected, and the model list is fetched again for the same serial. On an invalid
 * token the session is expired and the same serial and params are sent again.
 */
package app.device.callback

import app.dialog.LoadingDialog
import app.session.UserSession
import com.calnobex.babylight.device.present.BabyDevicePresenter
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class DeviceParamsCallback(private val presenter: BabyDevicePresenter,private val deviceSn:String,private val params:Map<String,Any>,dialog: LoadingDialog?) : HttpCallback<String>(dialog){
    override fun onSuccess(result: String?) {
        presenter.view?.run {
            onModelCollected()
        }

        presenter.fetchModelList(deviceSn)
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        presenter.collectSchemaInfo(deviceSn,params)
    }

    override fun onError(e: HttpException) {
        presenter.view?.onSuccess(e.message)
    }

    override fun onKickOut(msg: String) {
        presenter.view?.onError(msg)
    }
}
