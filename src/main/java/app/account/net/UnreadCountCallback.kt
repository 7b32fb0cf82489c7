/*
 * Handles the unread-message count for HomePresenter. The count is stored in UserSession, and a
 * MessageEvent is posted on the EventBus. An error message goes to the view's onSuccess(String).
 * An expired token repeats the request.
 */
package app.account.net

import app.ui.event.MessageEvent
import app.session.UserSession
import com.blankj.utilcode.util.LogUtils
import com.calnobex.babylight.home.bean.MessageCount
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import org.greenrobot.eventbus.EventBus

class UnreadCountCallback(presenter: HomePresenter) : HttpCallback<MessageCount>() {

    private val presenter: HomePresenter = presenter

    override fun onSuccess(count: MessageCount) {
        LogUtils.d("请求未读消息成功")
        UserSession.getInstance().unreadCount = count.unreadCount
        // Posted after the count is stored, so subscribers that read UserSession see the new
        // value.
        EventBus.getDefault().post(MessageEvent())
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        presenter.loadUnreadCount()
    }

    override fun onError(e: HttpException) {
        LogUtils.d("请求未读消息失败:" + e.message)
        presenter.view?.onSuccess(e.message)
    }

    override fun onKickOut(message: String) {
        presenter.view?.onError(message)
    }
}
