/*
 * Handles the reply to a head-portrait update: success stores the new URL in UserSession before
 * telling the view. An invalid access token expires the session and asks AvatarPresenter to send
 * the same update again. Errors and kick-outs go straight to the view.
 */
package app.user.presenter

import com.blankj.utilcode.util.LogUtils
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import app.dialog.LoadingDialog
import app.session.UserSession

class AvatarCallback(private val presenter: AvatarPresenter,
		private val avatarUrl: String,
		dialog: LoadingDialog)
	: HttpCallback<String>(dialog) {

	override fun onSuccess(result: String) {
		LogUtils.d("修改头像成功")
		UserSession.getInstance().setHeadPortrait(avatarUrl)
		presenter.view?.onSuccess()
	}

	override fun onAccessTokenInvalidate() {
		UserSession.getInstance().expireSession()
		presenter.updateAvatar(avatarUrl)
	}

	override fun onError(exception: HttpException) {
		LogUtils.d("修改头像失败")
		presenter.view?.onError(exception.message)
	}

	override fun onKickOut(message: String) {
		presenter.view?.onKickOut(message)
	}
}
