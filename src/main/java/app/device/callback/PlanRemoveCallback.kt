package app.device.callback

import app.session.UserSession
import com.calnobex.babylight.device.present.ProgramPresenter
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

/**
 * Holds the plan id and serial number so the same request can be repeated after a token refresh.
 */
class PlanRemoveCallback(
    val presenter: ProgramPresenter,
    val planId: String,
    val deviceSn: String
) : HttpCallback<String>() {
    /**
     * The default HttpCallback constructor is used, so no loading dialog is tied to this removal.
     */
    override fun onSuccess(t: String?) {
        presenter.view?.onPlanRemoved()
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        // Retries with the stored id and serial number once the expired session has been dropped.
        presenter.removePlan(planId, deviceSn)
    }

    /**
     * A failure hands only its message to onSuccess; a kick-out goes to onError.
     */
    override fun onError(exception: HttpException) {
        presenter.view?.onSuccess(exception.message)
    }

    override fun onKickOut(message: String) {
        presenter.view?.onError(message)
    }
}
