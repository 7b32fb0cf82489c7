/*
 * Submits an old and a new password through a UserPresenter that observes the bound lifecycle. The
 * call is wrapped in a ChangePasswordCallback that holds the same arguments and this presenter, so
 * the callback can reach the view and send the request again.
 */
package app.user.presenter

import androidx.lifecycle.Lifecycle
import android.content.Context
import app.base.TextCallback
import app.network.DialogHolder
import com.calnobex.smart.net.UserPresenter

class ChangePasswordPresenter(context: Context) : DialogHolder(context) {
	var view: TextCallback
	internal var userPresenter: UserPresenter

	init {
		view = context as TextCallback
		userPresenter = UserPresenter(context)
	}

	override fun bindLifecycle(lifecycle: Lifecycle) {
		lifecycle.addObserver(userPresenter)
	}

	fun changePassword(oldPassword: String, newPassword: String) {
		userPresenter?.changePassword(oldPassword, newPassword, ChangePasswordCallback(this, oldPassword, newPassword, dialog))
	}
}
