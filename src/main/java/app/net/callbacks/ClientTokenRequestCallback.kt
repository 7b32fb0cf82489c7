/*
 * Waits for an auth response carrying an access token, then resends the held request to url with
 * params under headers built from that token, registering the returned disposable with the
 * presenter.
 */
package app.net.callbacks

import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.DataAuth
import com.calnobex.smart.net.SmartPresenter

class ClientTokenRequestCallback(
    private val presenter: SmartPresenter,
    private val callback: HttpCallback<*>?,
    private val url: String,
    private val params: Map<String, Any?>?
) : HttpCallback<DataAuth>() {
    override fun onSuccess(resp: DataAuth) {
        val token = resp.access_token
        val disposable = presenter.sendRequest(url, presenter.buildHeaders(token), params, callback)
        presenter.addDisposable(disposable)
    }

    override fun onError(ex: HttpException) {
        callback?.onError(ex)
    }
}
