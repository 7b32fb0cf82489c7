/*
 * Handles the reply to resetting a password with an emailed code and reports success or the error
 * message to the forgot-password view. It keeps the email, password and code, so an invalid access
 * token leads to an expired session and the same resetPassword call on EmailPresenter.
 */
package app.user.presenter

import com.blankj.utilcode.util.LogUtils
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import app.dialog.LoadingDialog
import app.session.UserSession

class ResetPasswordCallback(private val presenter: EmailPresenter,
		private val email: String?,
		private val password: String,
		private val code: String,
		dialog: LoadingDialog)
	: HttpCallback<String>(dialog) {

	override fun onSuccess(result: String) {
		LogUtils.d("邮箱重置密码成功")
		presenter.view?.onSuccess()
	}

	override fun onAccessTokenInvalidate() {
		UserSession.getInstance().expireSession()
		presenter.resetPassword(email, password, code)
	}

	override fun onError(exception: HttpException) {
		LogUtils.d("邮箱重置密码失败 error=${exception.message}")
		presenter.view?.onError(exception.message)
	}

	override fun onKickOut(message: String) {
		presenter.view?.onKickOut(message)
	}
}
