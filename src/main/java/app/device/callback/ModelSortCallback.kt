package app.device.callback

import app.session.UserSession
import com.calnobex.babylight.device.bean.SortBean
import com.calnobex.babylight.device.present.ModelManagerPresenter
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

/**
 * The serial number and sort array are kept so the identical reorder can be resent after a token
 * expiry.
 */
class ModelSortCallback(private val presenter: ModelManagerPresenter,private val deviceSn:String,private val sortBeans: Array<SortBean>) : HttpCallback<String>(){
    override fun onSuccess(result: String?) {
        presenter.view?.onSuccess()
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        // The same sort beans are resent in their original order.
        presenter.sortModels(deviceSn,sortBeans)
    }

    override fun onError(e: HttpException) {
        presenter.view?.onSuccess(e.message)
    }

    override fun onKickOut(msg: String) {
        presenter.view?.onError(msg)
    }
}
