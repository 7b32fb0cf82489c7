package app.device.callback

import app.dialog.LoadingDialog
import app.session.UserSession
import com.calnobex.babylight.device.present.NewProgramPresenter
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

/**
 * The plan id and serial number are kept so the request can be repeated once the session has been
 * expired.
 */
class ProgramRemoveCallback(private val presenter: NewProgramPresenter,private val planId:String,private val deviceSn:String, dialog: LoadingDialog?) : HttpCallback<String>(dialog){
    /**
     * The response body is ignored; the view is told of the removal without the plan id.
     */
    override fun onSuccess(result: String?) {
        presenter.view?.onPlanRemoved()
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        // The request is repeated with the stored plan id and serial number.
        presenter.removePlan(planId,deviceSn)
    }

    /**
     * A failure hands only its message to the view's onSuccess.
     */
    override fun onError(e: HttpException) {
        presenter.view?.onSuccess(e.message)
    }
}
