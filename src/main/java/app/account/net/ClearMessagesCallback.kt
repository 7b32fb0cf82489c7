/*
 * Handles the reply to NotifyPresenter.clearAllMessages. On success it clears the messages stored
 * in UserSession and then asks the activity to show its empty state. On failure it logs the error
 * and passes the message to the activity's onSuccess(String). An expired token repeats the
 * request.
 */
package app.account.net

import app.dialog.LoadingDialog
import app.session.UserSession
import com.blankj.utilcode.util.LogUtils
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class ClearMessagesCallback(presenter: NotifyPresenter, dialog: LoadingDialog) :
    HttpCallback<String>(dialog) {

    private val presenter: NotifyPresenter = presenter


    override fun onSuccess(t: String) {
        LogUtils.d("清空所有消息成功")
        // Clearing the stored messages first keeps UserSession in step with the empty screen shown
        // next.
        UserSession.getInstance().clearMessages()
        presenter.activity?.showEmptyState()
    }

    /**
     * Repeats the clear-all request after the session expires.
     */
    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        presenter.clearAllMessages()
    }

    override fun onError(e: HttpException) {
        LogUtils.d("清空所有消息失败:" + e.message)
        presenter.activity?.onSuccess(e.message)
    }

    override fun onKickOut(message: String) {
        presenter.activity?.onError(message)
    }
}
