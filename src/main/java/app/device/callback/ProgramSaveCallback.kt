package app.device.callback

import app.session.UserSession
import com.calnobex.babylight.device.present.NewProgramPresenter
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

/**
 * The name, parameters and serial number are kept so the identical add request can be repeated after a token
 * expiry.
 */
class ProgramSaveCallback(private val presenter: NewProgramPresenter,private val programName:String,private val params:Map<String, Any>,private val deviceSn:String) : HttpCallback<String>(){
    override fun onSuccess(result: String?) {
        presenter.view?.onSuccess()
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        // The add request is repeated with the same arguments once the session has been expired.
        presenter.addProgram(programName,params,deviceSn)
    }

    override fun onError(e: HttpException) {
        presenter.view?.onPlanAddFailed()
    }

    override fun onKickOut(msg: String) {
        presenter.view?.onError(msg)
    }

}
