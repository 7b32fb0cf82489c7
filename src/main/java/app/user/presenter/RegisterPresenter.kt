package app.user.presenter

import androidx.lifecycle.Lifecycle as f_2
import android.content.Context
import app.network.DialogHolder
import app.user.listener.ResetPasswordView
import com.calnobex.smart.net.UserPresenter

class RegisterPresenter(context: Context) : DialogHolder(context) {
	/**
	 * The context must implement ResetPasswordView or construction throws.
	 */
	var view: ResetPasswordView
	internal var userPresenter: UserPresenter

	init {
		view = context as ResetPasswordView
		userPresenter = UserPresenter(context)
	}

	override fun bindLifecycle(lifecycle: f_2) {
		lifecycle.addObserver(userPresenter)
	}

	/**
	 * Reached from the UI and again from VerifyCodeCallback on token expiry.
	 */
	fun sendRegisterCode(email: String) {
		userPresenter?.sendRegisterCode(email, VerifyCodeCallback(this, email))
	}

	/**
	 * Email and referral code may be null; both are passed through unchanged.
	 */
	fun register(email: String?, password: String, code: String, referralCode: String?) {
		userPresenter?.registerByEmail(email, password, code, referralCode, RegisterCallback(this, email, password, code, referralCode, dialog))
	}
}
