/*
 * Handles the result of HomePresenter.refreshToken. On success, MQTT reconnects with the current
 * user's uniqueid and the new access token. On failure, the error is only logged.
 */
package app.account.net

import app.mqtt.MqttManager
import app.session.UserSession
import com.blankj.utilcode.util.LogUtils
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.DataLogin
import com.calnobex.smart.bean.User

class TokenRefreshCallback : HttpCallback<DataLogin>() {

    override fun onSuccess(t: DataLogin) {
        LogUtils.d("mqtt 刷新token成功")
        // When no user is stored, reconnect receives a null id.
        val user: User? = UserSession.getInstance().currentUser
        MqttManager.getInstance()
            .reconnect(user?.uniqueid, t.access_token)
    }

    override fun onError(e: HttpException) {
        LogUtils.d("mqtt 刷新token失败:" + e.message)
    }
}
