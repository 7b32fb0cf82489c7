/*
 * Handles the registration code request: success calls onVerifySent, and errors show the exception
 * message through showMessage. An invalid token expires the session and asks RegisterPresenter to
 * send the code to the same email again.
 */
package app.user.presenter

import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import app.session.UserSession

class VerifyCodeCallback(private val presenter: RegisterPresenter,
		private val email: String)
	: HttpCallback<String>() {

	override fun onSuccess(result: String) {
		presenter.view?.onVerifySent()
	}

	override fun onAccessTokenInvalidate() {
		UserSession.getInstance().expireSession()
		presenter.sendRegisterCode(email)
	}

	override fun onError(exception: HttpException) {
		presenter.view?.showMessage(exception.message)
	}
}
