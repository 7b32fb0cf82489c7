/*
 * Reports the outcome of sending a push token to the server only through debug logs; when the
 * access token is refused it expires the session and calls reportPushToken again with the same
 * token.
 */
package app.net.callbacks

import app.session.UserSession
import com.blankj.utilcode.util.LogUtils
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.net.MessagePresenter

class GooglePushTokenCallback(
    private val presenter: MessagePresenter,
    private val token: String
) : HttpCallback<String>() {
    override fun onSuccess(s: String?) {
        LogUtils.d("设置google推送token成功:")
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        presenter.reportPushToken(token)
    }

    override fun onError(ex: HttpException) {
        LogUtils.d("设置google推送token失败:" + ex.message)
    }
}
