/*
 * Hands the shared-to-me device list to the view's showSharedDevices. On an invalid access token
 * it expires the session before calling loadSharedToMe again. Error and kick-out messages are
 * passed on to the view.
 */
package app.user.presenter

import com.calnobex.babylight.user.bean.DeviceBean
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import app.dialog.LoadingDialog
import app.session.UserSession

class SharedToMeCallback(private val presenter: DeviceListPresenter,
		dialog: LoadingDialog)
	: HttpCallback<List<DeviceBean>>(dialog) {
	override fun onSuccess(result: List<DeviceBean>) {
		presenter.view?.showSharedDevices(result)
	}

	override fun onAccessTokenInvalidate() {
		UserSession.getInstance().expireSession()
		presenter.loadSharedToMe()
	}

	override fun onError(exception: HttpException) {
		presenter.view?.onError(exception.message)
	}

	override fun onKickOut(message: String) {
		presenter.view?.onKickOut(message)
	}
}
