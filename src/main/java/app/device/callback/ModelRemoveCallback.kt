/*
 * Handles a model removal sent through BabyDevicePresenter.removeModel and sends the removed model
 * to the view's onModelRemoved on success. After an invalid token has expired the session, it
 * repeats removeModel with the same model. Unlike ModelDeleteCallback, it passes a dialog to the
 * base callback.
 */
package app.device.callback

import app.dialog.LoadingDialog
import app.session.UserSession
import com.calnobex.babylight.device.bean.ModelBean
import com.calnobex.babylight.device.present.BabyDevicePresenter
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class ModelRemoveCallback(private val presenter: BabyDevicePresenter,private val model:ModelBean,dialog: LoadingDialog?) : HttpCallback<String>(dialog){

    override fun onSuccess(result: String?) {
        presenter.view?.onModelRemoved(model)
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
