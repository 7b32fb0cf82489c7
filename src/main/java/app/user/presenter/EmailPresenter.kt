/*
 * Drives the forgotten-password flow: sendVerifyCode asks for a code for an email address, and
 * resetPassword sets a new password using that code. Both go through a lifecycle-observed
 * UserPresenter, and only the reset passes the inherited dialog to its callback.
 */
package app.user.presenter

import androidx.lifecycle.Lifecycle
import android.content.Context
import app.network.DialogHolder
import app.user.listener.ForgotPasswordView
import com.calnobex.smart.net.UserPresenter

class EmailPresenter(context: Context) : DialogHolder(context) {
	var view: ForgotPasswordView
	internal var userPresenter: UserPresenter

	init {
		view = context as ForgotPasswordView
		userPresenter = UserPresenter(context)
	}

	override fun bindLifecycle(lifecycle: Lifecycle) {
		lifecycle.addObserver(userPresenter)
	}

	fun sendVerifyCode(email: String) {
		userPresenter?.sendForgetPasswordCode(email, SendCodeCallback(this, email))
	}

	fun resetPassword(email: String?, password: String, code: String) {
		userPresenter?.updatePasswordByEmailCode(email, password, code, ResetPasswordCallback(this, email, password, code, dialog))
	}
}
