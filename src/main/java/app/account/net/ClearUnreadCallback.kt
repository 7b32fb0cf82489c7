/*
 * Handles the reply to NotifyPresenter.markAllRead. Success sets the unread count to zero and
 * refreshes the activity. An error message goes to the activity's onSuccess(String), and an
 * expired token repeats the request.
 */
package app.account.net

import app.dialog.LoadingDialog
import app.session.UserSession
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class ClearUnreadCallback(presenter: NotifyPresenter, dialog: LoadingDialog) :
    HttpCallback<String>(dialog) {

    private val presenter: NotifyPresenter = presenter


    override fun onSuccess(t: String) {
        // Set before refreshData, so a refresh that reads the session count sees 0.
        UserSession.getInstance().unreadCount = 0
        presenter.activity?.refreshData()
    }

    /**
     * Repeats the mark-all-read request after the session expires.
     */
    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        presenter.markAllRead()
    }

    override fun onError(e: HttpException) {
        presenter.activity?.onSuccess(e.message)
    }

    override fun onKickOut(message: String) {
        presenter.activity?.onError(message)
    }
}
