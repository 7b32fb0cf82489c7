/*
 * Sends nickname changes and logout requests through a lifecycle-observed UserPresenter. Nickname
 * changes go through NicknameCallback with the inherited dialog and report back to the StatusView.
 * Logout uses LogoutCallback, so its outcome is not reported to this view.
 */
package app.user.presenter

import androidx.lifecycle.Lifecycle
import android.content.Context
import app.network.DialogHolder
import app.user.listener.StatusView
import com.calnobex.smart.net.UserPresenter

class NicknamePresenter(context: Context) : DialogHolder(context) {
	var view: StatusView
	internal var userPresenter: UserPresenter

	init {
		view = context as StatusView
		userPresenter = UserPresenter(context)
	}

	override fun bindLifecycle(lifecycle: Lifecycle) {
		lifecycle.addObserver(userPresenter)
	}

	fun logout() {
		userPresenter?.logout(LogoutCallback())
	}

	fun modifyNickname(nickname: String) {
		userPresenter?.updateNickname(nickname, NicknameCallback(this, nickname, dialog))
	}
}
