package app.account.net

import android.text.TextUtils
import app.dialog.LoadingDialog
import app.session.UserSession
import com.blankj.utilcode.util.LogUtils
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.MessageBean

/**
 * An empty or null last id replaces the stored messages; any other id adds to them.
 */
class MessageListCallback(
    presenter: NotifyPresenter,
    lastId: String,
    dialog: LoadingDialog
) : HttpCallback<List<MessageBean>>(dialog) {

    private val presenter: NotifyPresenter
    private val lastId: String
    override fun onSuccess(messageList: List<MessageBean>) {
        LogUtils.d("请求消息成功")
        // TextUtils.isEmpty is true for both null and "", so both mean a full reload.
        if (TextUtils.isEmpty(lastId)) {
            UserSession.getInstance().messages = messageList.toMutableList()
        } else if (!messageList.isEmpty()) {
            UserSession.getInstance().addMessages(messageList.toMutableList())
        }
        // The activity gets the page just received, not the whole stored list.
        presenter.activity?.showMessages(messageList)
    }

    /**
     * Repeats with the same last id, so a retry keeps replace or add behaviour.
     */
    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        presenter.loadMessagesFrom(lastId)
    }

    override fun onError(e: HttpException) {
        LogUtils.d("请求消息失败:" + e.message)
        presenter.activity?.onSuccess(e.message)
    }

    override fun onKickOut(message: String) {
        presenter.activity?.onError(message)
    }

    init {
        this.presenter = presenter
        this.lastId = lastId
    }
}
