/*
 * Handles the reply to a forgotten-password code request: success calls onCodeSent, and errors go
 * to showError rather than onError. An invalid token expires the session and makes EmailPresenter
 * send a code to the same email again.
 */
package app.user.presenter

import com.blankj.utilcode.util.LogUtils
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import app.session.UserSession

class SendCodeCallback(private val presenter: EmailPresenter,
		private val email: String)
	: HttpCallback<String>() {

	override fun onSuccess(result: String) {
		LogUtils.d("发送验证码成功")
		presenter.view?.onCodeSent()
	}

	override fun onAccessTokenInvalidate() {
		UserSession.getInstance().expireSession()
		presenter.sendVerifyCode(email)
	}

	override fun onError(exception: HttpException) {
		LogUtils.d("发送验证码失败 error=${exception.message}")
		presenter.view?.showError(exception.message)
	}

	override fun onKickOut(message: String) {
		presenter.view?.onKickOut(message)
	}
}
