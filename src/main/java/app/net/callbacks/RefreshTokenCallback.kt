/*
 * Stores a refreshed token in the session and hands the caller a new DataLogin built from its
 * access token, so callers that expect a login response can go on; failures are logged and
 * forwarded.
 */
package app.net.callbacks

import app.session.UserSession
import com.blankj.utilcode.util.LogUtils
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.DataLogin
import com.calnobex.smart.bean.DataRefreshToken

class RefreshTokenCallback(private val callback: HttpCallback<DataLogin>?) : HttpCallback<DataRefreshToken>() {
    override fun onSuccess(token: DataRefreshToken) {
        UserSession.getInstance().updateToken(token)
        val login = DataLogin(token.access_token)
        // The caller may be null, and then the refresh only updates the session.
        callback?.onSuccess(login)
    }

    override fun onError(ex: HttpException) {
        LogUtils.d("error=" + ex.message)
        callback?.onError(ex)
    }

    /** A refused refresh token fails the caller's request as well. */
    override fun onAccessTokenInvalidate() = onError(HttpException(null))
}
