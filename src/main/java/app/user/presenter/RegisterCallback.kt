/*
 * Handles the email registration reply. Success saves the email in the app's shared preferences
 * under the account_user_login key and then notifies the view. An invalid token expires the
 * session and calls register again with all four stored values, including the nullable email and
 * referral code.
 */
package app.user.presenter

import com.blankj.utilcode.util.LogUtils
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import app.base.App
import app.dialog.LoadingDialog
import app.session.UserSession

class RegisterCallback(private val presenter: RegisterPresenter,
		private val email: String?,
		private val password: String,
		private val code: String,
		private val referralCode: String?,
		dialog: LoadingDialog)
	: HttpCallback<String>(dialog) {

	override fun onSuccess(result: String) {
		LogUtils.d("邮箱注册成功")
		App.getInstance()?.sharedPreference?.putString("account_user_login", email)
		presenter.view?.onSuccess()
	}

	override fun onAccessTokenInvalidate() {
		UserSession.getInstance().expireSession()
		presenter.register(email, password, code, referralCode)
	}

	override fun onError(exception: HttpException) {
		LogUtils.d("邮箱注册失败 error=${exception.message}")
		presenter.view?.onError(exception.message)
	}
}
