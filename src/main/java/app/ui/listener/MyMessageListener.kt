package app.ui.listener

import app.session.UserSession
import app.ui.popup.MessagePopup
import com.calnobex.babylight.home.view.MyMessageActivity

/**
 * Button handling for the message popup on the message list screen.
 */
class MyMessageListener(private val activity: MyMessageActivity) : MessagePopup.MessagePopupListener {

    override fun onEmptyClick() {
        // The message list is taken from the adapter before the check, so an empty or missing list
        // deletes nothing.
        activity.messages = activity.adapter?.items
        if (activity.messages.isNullOrEmpty()) {
            return
        }
        activity.presenter?.clearAllMessages()
    }

    override fun onReadClick() {
        val unreadCount = UserSession.instance.unreadCount
        // All messages are marked read only when there is at least one unread message.
        if (unreadCount > 0) {
            activity.presenter?.markAllRead()
        }
    }
}
