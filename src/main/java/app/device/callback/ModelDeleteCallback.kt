/*
 * Reports a model deletion requested through ModelManagerPresenter and passes the deleted model
 * back to the view on success. On an invalid token the session is expired and removeModel is
 * called again with the same model.
 */
package app.device.callback

import app.session.UserSession
import com.calnobex.babylight.device.bean.ModelBean
import com.calnobex.babylight.device.present.ModelManagerPresenter
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class ModelDeleteCallback(private val presenter: ModelManagerPresenter,private val model:ModelBean) : HttpCallback<String>(){
    override fun onSuccess(result: String?) {
        presenter.view?.onModelDeleted(model)
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        presenter.removeModel(model)
    }

    override fun onError(e: HttpException) {
        presenter.view?.onSuccess(e.message)
    }

    override fun onKickOut(msg: String) {
        presenter.view?.onError(msg)
    }
}
