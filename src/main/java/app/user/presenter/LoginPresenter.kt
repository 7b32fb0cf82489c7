/*
 * Logs in with email and password through a UserPresenter that bindLifecycle adds as a lifecycle
 * observer. After a successful login, LoginCallback calls requestCollectionMessage, whose reply
 * CollectionMessageCallback only logs.
 */
package app.user.presenter

import androidx.lifecycle.Lifecycle
import android.content.Context
import app.base.RequestCallback
import app.network.DialogHolder
import com.calnobex.smart.net.UserPresenter

class LoginPresenter(context: Context) : DialogHolder(context) {
	var view: RequestCallback
	internal var userPresenter: UserPresenter

	init {
		view = context as RequestCallback
		userPresenter = UserPresenter(context)
	}

	override fun bindLifecycle(lifecycle: Lifecycle) {
		lifecycle.addObserver(userPresenter)
	}

	fun requestCollectionMessage() {
		userPresenter?.collectAppVersion(CollectionMessageCallback())
	}

	fun login(email: String, password: String) {
		userPresenter?.login(email, password, LoginCallback(this), true)
	}
}
