/*
 * Handles the change-password reply by telling the presenter's view about success or the error
 * message. It keeps both passwords so that, when the access token is reported invalid, it can
 * expire the session and call changePassword again with the same pair.
 */
package app.user.presenter

import com.blankj.utilcode.util.LogUtils
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import app.dialog.LoadingDialog
import app.session.UserSession

class ChangePasswordCallback(private val presenter: ChangePasswordPresenter,
		private val oldPassword: String,
		private val newPassword: String,
		dialog: LoadingDialog)
	: HttpCallback<String>(dialog) {

	override fun onSuccess(result: String) {
		LogUtils.d("修改密码成功")
		presenter.view?.onSuccess()
	}

	override fun onAccessTokenInvalidate() {
		UserSession.getInstance().expireSession()
		presenter.changePassword(oldPassword, newPassword)
	}

	override fun onError(exception: HttpException) {
		LogUtils.d("修改密码失败 error=${exception.message}")
		presenter.view?.onError(exception.message)
	}

	override fun onKickOut(message: String) {
		presenter.view?.onKickOut(message)
	}
}
