/*
 * Passes the result of a feedback submission to the presenter's feedBackView, if set. Success
 * calls onSuccess(), an error message goes to onSuccess(String) and a kick-out message goes to
 * onError. onAccessTokenInvalidate is not overridden here.
 */
package app.account.net

import com.calnobex.babylight.home.present.FeedBackPresenter
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class FeedbackCallback(presenter: FeedBackPresenter) : HttpCallback<String>() {

    private val presenter: FeedBackPresenter = presenter
    override fun onSuccess(t: String) {
        presenter.feedBackView?.onSuccess()
    }


    override fun onError(e: HttpException) {
        presenter.feedBackView?.onSuccess(e.message)
    }

    override fun onKickOut(message: String) {
        presenter.feedBackView?.onError(message)
    }


}
