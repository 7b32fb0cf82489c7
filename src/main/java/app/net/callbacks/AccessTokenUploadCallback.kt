/*
 * Defers a file upload until a token response arrives, then sends body as fileName to url under
 * headers built from its access token, and registers the returned disposable with the presenter.
 */
package app.net.callbacks

import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.DataLogin
import com.calnobex.smart.net.SmartPresenter

/**
 * Like AccessTokenRequestCallback, but the follow-up sends a raw byte body with the given file name.
 */
class AccessTokenUploadCallback(
    private val presenter: SmartPresenter,
    private val callback: HttpCallback<*>?,
    private val url: String,
    private val body: ByteArray,
    private val fileName: String
) : HttpCallback<DataLogin>() {
    override fun onSuccess(resp: DataLogin?) {
        val disposable = presenter.sendFileRequest(url, presenter.buildHeaders(resp?.access_token), body, fileName, callback)
        presenter.addDisposable(disposable)
    }

    /**
     * Kick-out and token-invalid events are not overridden here, so HttpCallback's own handling
     * applies to them.
     */
    override fun onError(ex: HttpException) {
        callback?.onError(ex)
    }
}
