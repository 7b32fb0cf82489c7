/*
 * Lists notification messages, each row showing a title, content, a relative timestamp and an
 * unread dot. Each row's click handling goes to a MessageClickListener built from this adapter,
 * the row position and a reference holding that row's message. The listener field holds the
 * PositionListener registered through setOnItemClickListener and is public, so it can be read from
 * outside the adapter.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseRecyclerAdapter
import app.base.PositionListener
import app.device2.DateFormatter
import com.calnobex.babylight.R
import com.calnobex.smart.bean.MessageBean
import kotlin.jvm.internal.Ref

class MessageListAdapter(context: Context?) : BaseRecyclerAdapter<RecyclerView.ViewHolder, MessageBean>(
    context
) {
    var listener: PositionListener<MessageBean?>? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The message is wrapped in a Ref.ObjectRef so the click handler and this method share one
        // reference to it.
        val item = Ref.ObjectRef<MessageBean?>()
        item.element = getItem(position)
        holder.itemView.setOnClickListener(MessageClickListener(this, position, item))
        (holder.itemView.findViewById(R.id.tv_title) as TextView).text = item.element?.title
        (holder.itemView.findViewById(R.id.tv_content) as TextView).text = item.element?.content
        (holder.itemView.findViewById(R.id.tv_time) as TextView).text =
            DateFormatter.formatRelativeTime(item.element?.addTimestamp)
        // The dot is shown only when noticeStatus is 0; any other value, or a null item, hides it.
        if (item.element?.noticeStatus == 0) {
            (holder.itemView.findViewById(R.id.tv_title_dot) as View).visibility = View.VISIBLE
        } else {
            (holder.itemView.findViewById(R.id.tv_title_dot) as View).visibility = View.GONE
        }
    }

    fun setOnItemClickListener(listener: PositionListener<MessageBean?>) {
        this.listener = listener
    }

    class ViewHolder(view: View?) : RecyclerView.ViewHolder(view!!)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * The context is replaced by the parent's context before inflating the row layout.
         */
        this.context = parent.context
        val view: View = LayoutInflater.from(context).inflate(R.layout.device_item_message, parent, false)
        return ViewHolder(view)
    }
}
