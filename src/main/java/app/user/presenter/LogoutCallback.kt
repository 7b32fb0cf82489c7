/*
 * Accepts the logout reply and does nothing on success, on error or on an invalid token, so none
 * of these is retried or shown.
 */
package app.user.presenter

import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class LogoutCallback : HttpCallback<String>() {
	override fun onSuccess(result: String) {
	}

	override fun onAccessTokenInvalidate() {
		//Nothing to do
	}

	override fun onError(exception: HttpException) {
		//Nothing to do
	}
}
