/*
 * Load-more handler for the detail screen that requests messages after the last one cached in the
 * session.
 */
package app.ui.listener

import app.session.UserSession
import com.calnobex.babylight.home.view.MyMessageDetailActivity
import com.calnobex.babylight.widgets.refresh.BaseRefreshLayout

class MessageDetailLoadMoreListener(private val activity: MyMessageDetailActivity) : BaseRefreshLayout.OnLoadMoreListener {

    override fun onLoadMore() {
        val messages = UserSession.instance.messages
        if (messages == null || messages.isEmpty()) {
            activity.presenter?.loadMessagesFrom("")
        } else {
            // The last cached message's noticeId is the cursor; with three cached messages,
            // messages[2].noticeId is sent.
            activity.presenter?.loadMessagesFrom(messages[messages.size - 1].noticeId)
        }
    }
}
