/*
 * Handles the login reply. On success it notifies the view, chains the collection request and
 * starts the MQTT client with the returned uniqueid and access_token. On failure it clears the
 * stored session and passes the exception message to the view.
 */
package app.account.net

import app.base.App
import app.mqtt.MqttManager
import app.session.UserSession
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.DataLogin

internal class LoginCallback(private val presenter: LoginPresenter) : HttpCallback<DataLogin>() {

    override fun onSuccess(data: DataLogin) {
        presenter.view.onSuccess()
        presenter.requestCollectionMessage()
        MqttManager.getInstance().initClient(App.getInstance(),
                data.uniqueid, data.access_token)
    }

    override fun onError(exception: HttpException) {
        UserSession.getInstance().clearSession()
        presenter.view.onSuccess(exception.message)
    }


}
