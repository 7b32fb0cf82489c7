/*
 * Sends a profile update whose only field is the head-portrait URL, through a UserPresenter that
 * bindLifecycle adds as a lifecycle observer. The reply goes to AvatarCallback, which uses this
 * presenter's view and can call updateAvatar again.
 */
package app.user.presenter

import androidx.lifecycle.Lifecycle
import android.content.Context
import app.base.TextCallback
import app.network.DialogHolder
import com.calnobex.smart.net.UserPresenter

class AvatarPresenter(context: Context) : DialogHolder(context) {
	var view: TextCallback
	internal var userPresenter: UserPresenter

	init {
		view = context as TextCallback
		userPresenter = UserPresenter(context)
	}

	override fun bindLifecycle(lifecycle: Lifecycle) {
		lifecycle.addObserver(userPresenter)
	}

	fun updateAvatar(avatarUrl: String) {
		val params = mapOf("headPortrait" to avatarUrl)
		userPresenter?.updateProfile(params, AvatarCallback(this, avatarUrl, dialog))
	}
}
