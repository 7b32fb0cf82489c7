/*
 * Receives the preset plan list, stores it on the DeviceManager singleton and then tells the view
 * it is ready.
 */
package app.device.callback

import app.device.DeviceManager
import app.session.UserSession
import com.calnobex.babylight.device.bean.PlanBean
import com.calnobex.babylight.device.present.ProgramPresenter
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class SyncPlanCallback(val presenter: ProgramPresenter) : HttpCallback<List<PlanBean>>() {
    override fun onSuccess(results: List<PlanBean>?) {
        // The stored list may be null and replaces any earlier one. It is set before the view is
        // told, so it is already in place when the view reacts.
        DeviceManager.getInstance().plans = results

        presenter.view?.onPresetPlansLoaded()
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        presenter.fetchPrePlanList()
    }

    override fun onError(exception: HttpException) {
        presenter.view?.onSuccess(exception.message)
    }

    override fun onKickOut(message: String) {
        presenter.view?.onError(message)
    }
}
