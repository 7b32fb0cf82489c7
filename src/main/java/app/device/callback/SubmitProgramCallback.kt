/*
 * Reports the outcome of saving a program. It keeps the name, plan id, parameter map and serial
 * number so that, after a token expiry, the same update can be resent once the session is dropped.
 */
package app.device.callback

import app.session.UserSession
import com.calnobex.babylight.device.present.NewProgramPresenter
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class SubmitProgramCallback(
    val presenter: NewProgramPresenter,
    val name: String,
    val planId: String,
    val params: Map<String, Any>,
    val deviceSn: String
) : HttpCallback<String>() {
    override fun onSuccess(t: String) {
        presenter.view?.onSuccess()
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        presenter.updateProgram(name, planId, params, deviceSn)
    }

    override fun onError(exception: HttpException) {
        presenter.view?.onSuccess(exception.message)
    }

    override fun onKickOut(message: String) {
        presenter.view?.onError(message)
    }
}
