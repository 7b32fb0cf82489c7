/*
 * Runs email sign-up in two steps: sendRegisterCode requests a code for the address, then register
 * submits the email, password, code and optional referral code. Both use a UserPresenter that
 * bindLifecycle adds as a lifecycle observer, and only register passes the inherited dialog to its
 * callback.
 */
package app.user.presenter

import androidx.lifecycle.Lifecycle
import android.content.Context
import app.network.DialogHolder
import app.user.listener.RegisterView
import com.calnobex.smart.net.UserPresenter

class RegisterPresenter(context: Context) : DialogHolder(context) {
	/**
	 * The context must implement RegisterView or construction throws.
	 */
	var view: RegisterView
	internal var userPresenter: UserPresenter

	init {
		view = context as RegisterView
		userPresenter = UserPresenter(context)
	}

	override fun bindLifecycle(lifecycle: Lifecycle) {
		lifecycle.addObserver(userPresenter)
	}

	fun sendRegisterCode(email: String) {
		userPresenter?.sendRegisterCode(email, VerifyCodeCallback(this, email))
	}

	fun register(email: String?, password: String, code: String, referralCode: String?) {
		userPresenter?.registerByEmail(email, password, code, referralCode, RegisterCallback(this, email, password, code, referralCode, dialog))
	}
}
