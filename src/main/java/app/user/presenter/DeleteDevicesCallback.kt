/*
 * Reports the outcome of removing the shares of the given device serials for one user id to the
 * presenter's view. On an invalid access token it expires the session and calls deleteDevices
 * again with the same serials and user id.
 */
package app.user.presenter

import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import app.dialog.LoadingDialog
import app.session.UserSession

class DeleteDevicesCallback(private val presenter: DeleteDevicesPresenter,
		private val deviceSns: Array<String>,
		private val userId: String,
		dialog: LoadingDialog)
	: HttpCallback<String>(dialog) {

	override fun onSuccess(result: String) {
		presenter.view?.onSuccess()
	}

	override fun onAccessTokenInvalidate() {
		UserSession.getInstance().expireSession()
		presenter.deleteDevices(deviceSns, userId)
	}

	override fun onError(exception: HttpException) {
		presenter.view?.onError(exception.message)
	}

	override fun onKickOut(message: String) {
		presenter.view?.onKickOut(message)
	}
}
