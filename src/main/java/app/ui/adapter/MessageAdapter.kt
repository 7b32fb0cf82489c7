/*
 * Binds message beans to rows that show a title, content and formatted creation time. It can also
 * mark the last row with an end view. Items and the count come from BaseRecyclerAdapter's getItem
 * and itemCount.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseRecyclerAdapter
import app.device2.DateFormatter
import com.calnobex.babylight.R
import com.calnobex.smart.bean.MessageBean

/**
 * 消息列表适配器
 */
class MessageAdapter(context: Context?) :
    BaseRecyclerAdapter<RecyclerView.ViewHolder, MessageBean>(context) {
    /**
     * When true, the tv_end view appears on the last row only, and all other rows hide it.
     */
    var isShowEnd: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {

        // 创建新的View
        this.context = parent.context
        val view =
            LayoutInflater.from(this.context).inflate(R.layout.item_message, parent, false)
        // 创建一个VH,然后把View传进去
        return MessageViewHolder(view)
    }


    class MessageViewHolder(view: View) :
        RecyclerView.ViewHolder(view)
    // 将数据和控件绑定
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        /**
         * getItem may return null. In that case the title and content are set to null.
         */
        val bean=getItem(i)
        holder.itemView.findViewById<TextView>(R.id.tv_title)!!.text=bean?.title
        holder.itemView.findViewById<TextView>(R.id.tv_content)!!.text=bean?.content
        holder.itemView.findViewById<TextView>(R.id.tv_time)!!.text=DateFormatter.formatCreateTime(bean?.addTimestamp)
        /**
         * Both branches set visibility because rows are recycled. A view that was last before
         * would otherwise keep its marker at another position.
         */
        if (isShowEnd&&i==itemCount-1){
            holder.itemView.findViewById<TextView>(R.id.tv_end)!!.visibility=View.VISIBLE
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_end)!!.visibility=View.GONE
        }
    }

}
