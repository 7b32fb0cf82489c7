/*
 * On a successful login it starts the MQTT client with the unique id and access token from the
 * result. It then sends the app-version collection request and finally tells the view. Failures
 * pass the whole exception to the view.
 */
package app.user.presenter

import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.DataLogin
import app.base.App
import app.mqtt.MqttManager

class LoginCallback(private val presenter: LoginPresenter)
	: HttpCallback<DataLogin>() {

	override fun onSuccess(result: DataLogin) {
		MqttManager.getInstance().initClient(App.getInstance(), result.uniqueid, result.access_token)
		presenter.requestCollectionMessage()
		presenter.view?.onSuccess()
	}

	override fun onError(exception: HttpException) {
		presenter.view?.onFailure(exception)
	}
}
