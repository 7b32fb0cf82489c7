/*
 * Once a login-type token response arrives, resends the held request to url with params under
 * headers built from its access token; the caller's callback gets that request's outcome.
 */
package app.net.callbacks

import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.DataLogin
import com.calnobex.smart.net.SmartPresenter

class AccessTokenRequestCallback(
    private val presenter: SmartPresenter,
    private val callback: HttpCallback<*>?,
    private val url: String,
    private val params: Map<String, Any?>?
) : HttpCallback<DataLogin>() {
    override fun onSuccess(resp: DataLogin?) {
        val disposable = presenter.sendRequest(url, presenter.buildHeaders(resp?.access_token), params, callback)
        presenter.addDisposable(disposable)
    }

    override fun onError(ex: HttpException) {
        callback?.onError(ex)
    }

    override fun onKickOut(reason: String) {
        callback?.onKickOut(reason)
    }

    /**
     * Does nothing, so a refused token during the token fetch never reaches the caller.
     */
    override fun onAccessTokenInvalidate() = Unit
}
