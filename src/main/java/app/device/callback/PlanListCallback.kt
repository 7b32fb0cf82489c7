package app.device.callback

import app.session.UserSession
import com.calnobex.babylight.device.bean.PlanBean
import com.calnobex.babylight.device.present.ProgramPresenter
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import app.dialog.LoadingDialog
import java.util.ArrayList

/**
 * Delivers the plan list of a device to the program view; the list may be null.
 */
class PlanListCallback(
    val presenter: ProgramPresenter,
    val deviceSn: String,
    loadingDialog: LoadingDialog
) : HttpCallback<ArrayList<PlanBean>?>(loadingDialog) {
    override fun onSuccess(t: ArrayList<PlanBean>?) {
        presenter.view?.onPlansLoaded(t)
    }

    override fun onAccessTokenInvalidate() {
        // Expiring the session first makes the repeated fetch for the same device go out with a
        // renewed token.
        UserSession.getInstance().expireSession()
        presenter.fetchPlanList(deviceSn)
    }

    override fun onError(exception: HttpException) {
        presenter.view?.onSuccess(exception.message)
    }

    override fun onKickOut(message: String) {
        presenter.view?.onError(message)
    }
}
