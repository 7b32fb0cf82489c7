/*
 * Receives the result of a bind-status check for BindStatusPresenter and reports it to that
 * presenter's ErrorView, if one is set. Success calls onSuccess, an HTTP error goes to
 * showHttpError and a kick-out message goes to onError. The serial number is kept only so an
 * expired token can repeat the same check.
 */
package app.account.net

import app.session.UserSession
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class BindStatusCallback(presenter: BindStatusPresenter, deviceSn: String) :
    HttpCallback<String>() {

    private val presenter: BindStatusPresenter
    private val deviceSn: String
    override fun onSuccess(t: String) {
        presenter.view?.onSuccess()
    }

    /**
     * Expires the session, then repeats checkBindStatus with the same serial number.
     */
    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        presenter.checkBindStatus(deviceSn)
    }

    override fun onError(e: HttpException) {
        presenter.view?.showHttpError(e)
    }

    override fun onKickOut(message: String) {
        presenter.view?.onError(message)
    }

    init {
        this.presenter = presenter
        this.deviceSn = deviceSn
    }
}
