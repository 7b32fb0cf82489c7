/*
 * Refresh handler that resets the message list in the session.
 */
package app.ui.listener

import app.session.UserSession
import com.calnobex.babylight.home.view.MyMessageActivity
import com.calnobex.babylight.widgets.refresh.BaseRefreshLayout

internal class MessageRefreshListener(private val activity: MyMessageActivity) : BaseRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        // The cached messages are cleared before the new request is made.
        UserSession.instance.clearMessages()
        activity.presenter?.loadMessagesFrom("")
    }
}
