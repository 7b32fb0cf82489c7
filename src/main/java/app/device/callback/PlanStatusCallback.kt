/*
 * Receives the result of changing one plan's status. The PlanBean passed in is changed only after
 * the server accepts the request, so a failure leaves it as it was. Token expiry repeats the
 * identical request, and errors reach the view.
 */
package app.device.callback

import app.dialog.LoadingDialog
import app.session.UserSession
import com.calnobex.babylight.device.bean.PlanBean
import com.calnobex.babylight.device.present.ProgramPresenter
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class PlanStatusCallback(
    val presenter: ProgramPresenter,
    val plan: PlanBean,
    val status: Int,
    val deviceSn: String,
    loadingDialog: LoadingDialog
) : HttpCallback<String>(loadingDialog) {
    override fun onSuccess(t: String) {
        // Writes the requested value onto the shared plan object before the view refreshes; for
        // example, status 0 makes planStatus 0.
        plan.planStatus = status
        presenter.view?.onPlanStatusChanged()
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        // Retries with the same plan, status and device so the request is identical after the
        // session is renewed.
        presenter.updatePlanStatus(plan, status, deviceSn)
    }

    override fun onError(exception: HttpException) {
        presenter.view?.onPlanStatusFailed(exception.message)
    }

    override fun onKickOut(message: String) {
        presenter.view?.onError(message)
    }
}
