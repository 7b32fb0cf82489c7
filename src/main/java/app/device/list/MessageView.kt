/*
 * Declares the callbacks for a message screen: lists, empty state, one message and status changes.
 */
package app.device.list

import app.base.TextCallback
import com.calnobex.smart.bean.MessageBean

interface MessageView : TextCallback {
    fun showMessages(messages: List<MessageBean>)
    fun refreshData()
    fun showEmptyState()
    fun showMessage(message: String)
    fun onStatusChanged(status: Int)
}
