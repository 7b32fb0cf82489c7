/*
 * Handles the nickname update reply: success writes the new nickname into UserSession and asks the
 * StatusView to refresh. An invalid token expires the session and calls modifyNickname again.
 * Errors and kick-outs go to the view.
 */
package app.user.presenter

import com.blankj.utilcode.util.LogUtils
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import app.dialog.LoadingDialog
import app.session.UserSession

class NicknameCallback(private val presenter: NicknamePresenter,
		private val nickname: String,
		dialog: LoadingDialog)
	: HttpCallback<String>(dialog) {

	override fun onSuccess(result: String) {
		LogUtils.d("修改用户名成功")
		UserSession.getInstance().setNickName(nickname)
		presenter.view?.refresh()
	}

	override fun onAccessTokenInvalidate() {
		UserSession.getInstance().expireSession()
		presenter.modifyNickname(nickname)
	}

	override fun onError(exception: HttpException) {
		LogUtils.d("修改用户名失败")
		presenter.view?.onError(exception.message)
	}

	override fun onKickOut(message: String) {
		presenter.view?.onKickOut(message)
	}
}
