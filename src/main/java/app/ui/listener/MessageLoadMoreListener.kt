/*
 * Load-more handler for the message list that requests messages after the last one cached in the
 * session.
 */
package app.ui.listener

import app.session.UserSession
import com.calnobex.babylight.home.view.MyMessageActivity
import com.calnobex.babylight.widgets.refresh.BaseRefreshLayout

internal class MessageLoadMoreListener(private val activity: MyMessageActivity) : BaseRefreshLayout.OnLoadMoreListener {

    override fun onLoadMore() {
        val messages = UserSession.instance.messages
        // A null list and an empty list both pass an empty id, because neither has a last
        // noticeId.
        if (messages.isNullOrEmpty()) {
            activity.presenter?.loadMessagesFrom("")
        } else {
            activity.presenter?.loadMessagesFrom(messages[messages.size - 1].noticeId)
        }
    }
}
