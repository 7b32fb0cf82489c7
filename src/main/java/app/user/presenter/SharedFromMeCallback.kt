/*
 * Hands the shared-from-me device list to the view's showShareUsers. On an invalid access token it
 * expires the session before asking DeviceListPresenter to load that list again. Errors and
 * kick-outs go to the view.
 */
package app.user.presenter

import com.calnobex.babylight.user.bean.DeviceBean
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import app.dialog.LoadingDialog
import app.session.UserSession

class SharedFromMeCallback(
		private val presenter: DeviceListPresenter,
		dialog: LoadingDialog)
	: HttpCallback<List<DeviceBean>>(dialog) {
	override fun onSuccess(result: List<DeviceBean>) {
		presenter.view?.showShareUsers(result)
	}

	/**
	 * Retries the shared-from-me request, not loadSharedToMe.
	 */
	override fun onAccessTokenInvalidate() {
		UserSession.getInstance().expireSession()
		presenter.loadSharedFromMe()
	}

	override fun onError(exception: HttpException) {
		presenter.view?.onError(exception.message)
	}

	override fun onKickOut(message: String) {
		presenter.view?.onKickOut(message)
	}
}
