/*
 * Backs a reorderable list of ModelBean rows: binding shows a trash icon for rows whose type is
 * not 0, and a drag handle only while drag mode is on, where the handle hides the trash icon. The
 * swipe helper reports moves and swipes through the SwipeListener callbacks, which edit modelList
 * in place. Moves also raise the changed flag. Touching the handle asks the registered
 * DragStartListener to begin a drag, and tapping the trash icon passes the bound row's item to the
 * item click listener.
 */
package app.mode.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.base.ItemClickListener
import app.device2.ImageLoader
import app.widget.colorpick.ColorConverter
import app.widget.swipe.SwipeListener
import com.calnobex.babylight.R
import com.calnobex.babylight.device.bean.ModelBean
import java.util.Collections

class DragListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SwipeListener {

    class DragViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Moves, swipes and removals all edit this list in place, and its indexes are the adapter
     * positions.
     */
    var modelList = arrayListOf<ModelBean>()
    private var itemClickListener: ItemClickListener<ModelBean>? = null
    private var dragStartListener: DragStartListener? = null
    private var dragEnabled = false
    private lateinit var mContext: Context
    /**
     * Only onItemMove sets this and nothing here clears it, so once any row has been dragged it
     * stays true for the adapter's life.
     */
    var changed = false
        private set

    fun setOnItemClickListener(listener: ItemClickListener<ModelBean>) {
        this.itemClickListener = listener
    }

    interface DragStartListener {
        fun onStartDrag(holder: RecyclerView.ViewHolder?)
    }

    fun setOnStartDragListener(listener: DragStartListener?) {
        this.dragStartListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DragViewHolder {
        // The context is kept from the parent so that binding can hand it to ImageLoader, which
        // means a holder must be created before any bind.
        mContext = parent.context
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_drag, parent, false)
        return DragViewHolder(view)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = this.modelList[position]
        if (item.type == 0) {
            holder.itemView.findViewById<ImageView>(R.id.iv_trash).visibility = View.GONE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_trash).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.iv_trash)
                .setOnClickListener(TrashClickListener(this, item))
        }

        // Drag mode overrides the type check above, so the trash icon is hidden even on rows that
        // would otherwise show it.
        if (dragEnabled) {
            holder.itemView.findViewById<ImageView>(R.id.iv_drag).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.iv_trash).visibility = View.GONE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_drag).visibility = View.GONE
        }
        // The listener is attached on every bind but reads the adapter's dragEnabled flag when
        // touched, not when bound.
        holder.itemView.findViewById<ImageView>(R.id.iv_drag)
            .setOnTouchListener(DragTouchListener(this, holder))
        val iconUrl = item.iconUrl

        ImageLoader.loadImage(
            this.mContext,
            iconUrl,
            holder.itemView.findViewById<ImageView?>(R.id.iv_mode),
            R.drawable.utility_img_gra
        )
        if (item.color?.isNotEmpty() == true) {
            val color = ColorConverter.parseColor(item.color!!)
            holder.itemView.findViewById<ImageView>(R.id.iv_mode).setColorFilter(color)
        } else {
            // A recycled row drops the tint of the item it showed before.
            holder.itemView.findViewById<ImageView>(R.id.iv_mode).clearColorFilter()
        }
    }

    override fun getItemCount(): Int {
        return this.modelList.size
    }

    fun setModelList(list: MutableList<ModelBean>?) {
        this.modelList.clear()
        this.modelList.addAll(list!!)
        notifyDataSetChanged()
    }

    fun removeItem(item: ModelBean) {
        // The index is read before removal so that the notify call names the slot the item used to
        // occupy.
        val index = this.modelList.indexOf(item)
        this.modelList.remove(item)
        notifyItemRemoved(index)
    }

    fun setDragEnabled(dragEnabled: Boolean) {
        this.dragEnabled = dragEnabled
        // A full refresh is needed because every visible row must swap its handle and trash icon.
        notifyDataSetChanged()
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Only the two slots are exchanged: with [A,B,C], a call (0,1) gives [B,A,C], and a
        // following (1,2) gives [B,C,A].
        Collections.swap(this.modelList, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        changed = true
        return true
    }

    override fun onItemSwiped(position: Int) {
        this.modelList.removeAt(position)
        // Unlike onItemMove, a swipe removal leaves changed as it was.
        notifyItemRemoved(position)
    }

    private class DragTouchListener(
        private val adapter: DragListAdapter,
        private val holder: RecyclerView.ViewHolder
    ) : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Only ACTION_DOWN starts a drag, and returning true for every event consumes the
            // whole gesture on the handle.
            if (event.action == MotionEvent.ACTION_DOWN && this.adapter.dragEnabled) {
                this.adapter.dragStartListener!!.onStartDrag(this.holder)
            }
            return true
        }
    }

    private class TrashClickListener(
        private val adapter: DragListAdapter,
        private val bean: ModelBean
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // The bean is the one bound when the listener was attached, so the click reports that
            // item whatever its current position.
            this.adapter.itemClickListener?.onViewClick(v, this.bean)
        }
    }

}
