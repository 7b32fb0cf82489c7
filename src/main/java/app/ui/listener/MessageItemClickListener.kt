package app.ui.listener

import android.content.Intent
import app.base.PositionListener
import com.calnobex.babylight.home.view.MyMessageActivity
import com.calnobex.babylight.home.view.MyMessageDetailActivity
import com.calnobex.smart.bean.MessageBean

/**
 * Opens the message detail screen for the tapped row.
 */
internal class MessageItemClickListener(private val activity: MyMessageActivity) : PositionListener<MessageBean?> {

    override fun onItemSelected(position: Int, bean: MessageBean?) {
        // An item with notice status 0 causes all messages to be marked read before the detail
        // screen opens.
        if (bean != null && bean.noticeStatus == 0) {
            activity.presenter?.markAllRead()
        }
        val intent = Intent(activity, MyMessageDetailActivity::class.java)
        // The detail screen gets the row index under "position".
        intent.putExtra("position", position)
        activity.startActivity(intent)
    }
}
