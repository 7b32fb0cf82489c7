/*
 * Reports a row click to the list adapter's listener, passing the row's position and the message
 * held in the shared reference.
 */
package app.ui.adapter

import android.view.View
import com.calnobex.smart.bean.MessageBean
import kotlin.jvm.internal.Ref

// 投递回调
class MessageClickListener(
    private val adapter: MessageListAdapter,
    private val position: Int,
    private val holder: Ref.ObjectRef<MessageBean?>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onItemSelected(position, holder.element)
    }
}
