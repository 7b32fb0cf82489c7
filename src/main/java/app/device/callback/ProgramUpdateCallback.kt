package app.device.callback

import app.dialog.LoadingDialog
import app.session.UserSession
import com.calnobex.babylight.device.present.NewProgramPresenter
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

/**
 * The program name and id are kept so the request can be repeated once the session has been
 * expired.
 */
class ProgramUpdateCallback(private val presenter: NewProgramPresenter,private val programName:String,private val programId:String, dialog: LoadingDialog?) : HttpCallback<String>(dialog){
    override fun onSuccess(result: String?) {
        presenter.view?.onNoiseLoadStart()
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        // The request is repeated with the stored program name and id.
        presenter.removePlan(programName,programId)
    }

    override fun onError(e: HttpException) {
        presenter.view?.onSuccess(e.message)
    }
}
