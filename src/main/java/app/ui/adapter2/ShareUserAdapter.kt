/*
 * Shows share users as rows with email, nick name, a count of shared devices and an avatar, and
 * passes row clicks to itemClickListener through ShareUserClickListener. The isOwner flag is set
 * by setOwner and read on each bind, and it picks between the shared-count and accepted-count
 * strings.
 */
package app.ui.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseRecyclerAdapter
import app.base.ItemClickListener
import com.calnobex.babylight.R
import com.calnobex.babylight.user.bean.ShareUserBean
import com.calnobex.framework.widgets.RoundImageView

class ShareUserAdapter(context: Context) :
    BaseRecyclerAdapter<RecyclerView.ViewHolder, ShareUserBean>(context) {


    private var isOwner = false
    internal var itemClickListener: ItemClickListener<ShareUserBean?>? = null
    open override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: ShareUserBean? =getItem(position)

        holder.itemView.findViewById<TextView>(R.id.tv_email).text = item?.getUserName()
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item?.getUserNick()
        if (this.isOwner) {
            // The label gains a trailing s when the count is above one, and then count fills its
            // format: 3 beans format the pluralised string with 3, while 0 or 1 use it as is. A
            // null item or null getBeans() throws at the !!.
            var str = context?.getString(R.string.pc_share_myshared_count)

            val count = item?.getBeans()!!.size
            if (count > 1) {
                str += "s"
            }
            holder.itemView.findViewById<TextView>(R.id.tv_count).text =
                java.lang.String.format(str, *arrayOf<Any?>(count))
        } else {

            // Same rule as the owner branch, using the accepted-count string.
            var str = context?.getString(R.string.pc_share_accepted_count)

            val count = item?.getBeans()!!.size
            if (count > 1) {
                str += "s"
            }
            holder.itemView.findViewById<TextView>(R.id.tv_count).text =
                java.lang.String.format(str, *arrayOf<Any?>(count))
        }


        // Any other value, null included, sets no image, so a recycled view keeps the avatar it
        // showed before.
        when (item?.headPortrait) {
            "man" -> {
                holder.itemView.findViewById<RoundImageView>(R.id.ri_pic).setImageResource(R.drawable.pic_man)
            }

            "baby" -> {
                holder.itemView.findViewById<RoundImageView>(R.id.ri_pic).setImageResource(R.drawable.pic_baby)
            }

            "women" -> {
                holder.itemView.findViewById<RoundImageView>(R.id.ri_pic).setImageResource(R.drawable.pic_women)
            }
        }
        // The listener is recreated on each bind so it carries this row's item, which may be null.
        holder.itemView.setOnClickListener(ShareUserClickListener(this, item))
    }

    open fun setOnItemClickListener(listener: ItemClickListener<ShareUserBean?>) {
        this.itemClickListener = listener
    }

    open fun setOwner(owner: Boolean) {
        this.isOwner = owner
    }

    open override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_share_user, parent, false)
        return ShareUserViewHolder(view)
    }

    class ShareUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
