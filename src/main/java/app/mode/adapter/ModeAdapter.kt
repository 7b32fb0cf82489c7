/*
 * Shows ModelBean modes with at most one drawn as selected, where selection is keyed by schemaId
 * rather than by position. Binding builds a state-based background from each item's color and
 * reapplies the selected look when an item's schemaId matches the stored one. It also tags the row
 * with its color so the tint can be restored later. selectedView holds the row view currently
 * drawn as selected, and applySelection and clearSelection swap it and undo its white tint. Taps
 * go through ModeClickListener, which throttles repeats, updates schemaId and the selection, then
 * notifies the item click listener.
 */
package app.mode.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.ItemClickListener
import app.device2.ImageLoader
import app.widget.colorpick.ColorConverter
import com.calnobex.babylight.R
import com.calnobex.babylight.device.bean.ModelBean

class ModeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ModeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private var modelList = mutableListOf<ModelBean>()
    private var itemClickListener: ItemClickListener<ModelBean>? = null
    /**
     * This holds a view, not a position, so it stays on the same view object even when
     * RecyclerView rebinds that view to another item.
     */
    private var selectedView: View? = null
    /**
     * Rows whose item schemaId equals this value get the selected look on bind.
     */
    private var schemaId: String? = null
    private var clickEnabled: Boolean = true
    private var lastClickTime: Long = 0L // 记录上一次点击时间
    private lateinit var mContext: Context

    fun setOnItemClickListener(listener: ItemClickListener<ModelBean>) {
        this.itemClickListener = listener
    }

    fun updateSchemaId(schemaId: String?, position: Int) {
        // Null or empty ids and repeats of the current id are ignored, so the full refresh runs
        // only when the id really changes, and clearing goes through clearSchemaId.
        if (!TextUtils.isEmpty(schemaId) && !this.schemaId.equals(schemaId)) {
            this.schemaId = schemaId
            notifyDataSetChanged() // Update selected item
        }
    }

    /**
     * 清空selectId
     */
    fun clearSchemaId() {
        this.schemaId = null
        clearSelection()
    }

    /**
     * 清除选中状态
     */
    private fun clearSelection() {
        if (selectedView != null) {
            // The tag is the item color string stored at bind time, so deselecting restores that
            // tint over the white one from applySelection, or clears it if the tag is empty.
            val tag = selectedView?.getTag() as String?
            if (TextUtils.isEmpty(tag)) {
                selectedView?.findViewById<ImageView?>(R.id.imageView)?.clearColorFilter()
            } else {
                val color = ColorConverter.parseColor(tag!!)
                selectedView?.findViewById<ImageView?>(R.id.imageView)?.setColorFilter(color)
            }
            selectedView?.setSelected(false)
            this.selectedView = null
        }
    }

    /**
     * 防止快速重复点击
     */
    private fun isThrottled(): Boolean {
        val currentTime = System.currentTimeMillis()
        // Every call records the time, so taps 400 ms apart stay blocked: the tap at 0 passes, and
        // taps at 400 and 800 fail because each gap is measured from the last tap, not the last
        // accepted one.
        return if (currentTime - lastClickTime < 500) {
            lastClickTime = currentTime
            true
        } else {
            lastClickTime = currentTime
            false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModeViewHolder {
        mContext = parent.context
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_mode, parent, false)
        return ModeViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = this.modelList[position]
        holder.itemView.findViewById<ImageView>(R.id.imageView).top = 10
        holder.itemView.setOnClickListener(ModeClickListener(this, item))
        // A disabled row stops its taps from reaching the click listener, and the background falls
        // through to its last state.
        holder.itemView.isEnabled = clickEnabled
        holder.itemView.findViewById<ImageView>(R.id.imageView).isEnabled = clickEnabled
        if (!TextUtils.isEmpty(item.color)) {
            val color = ColorConverter.parseColor(item.color!!)
            val colorDrawable = GradientDrawable()
            colorDrawable.cornerRadius = this.mContext.resources.getDimensionPixelSize(R.dimen.dp_2)
                .toFloat()
            colorDrawable.setColor(color)
            val stateListDrawable = StateListDrawable()
            // StateListDrawable uses the first matching entry: a selected row shows the item color
            // with rounded corners, an enabled row shows the enabled background, and the empty set
            // catches disabled rows.
            stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), colorDrawable)
            stateListDrawable.addState(
                intArrayOf(android.R.attr.state_enabled),
                this.mContext.getDrawable(R.drawable.sel_mode_enabled_bg)
            )
            stateListDrawable.addState(intArrayOf(), this.mContext.getDrawable(R.drawable.sel_mode_bg))
            val llMode = holder.itemView.findViewById<LinearLayout>(R.id.ll_mode)
            llMode.setBackground(stateListDrawable)
            holder.itemView.findViewById<ImageView>(R.id.imageView).setColorFilter(color)
        } else {
            // A recycled holder loses the white tint of the row it showed before.
            holder.itemView.findViewById<ImageView>(R.id.imageView).clearColorFilter()
        }
        // Selection is reset on every bind so a recycled view drops the previous item's selected
        // state, and applySelection below restores it for the matching item.
        holder.itemView.setSelected(false)
        // Type 3 rows get no icon load, no selection and no color tag, and their clicks skip the
        // selection logic.
        if (item.type != 3) {
            val iconUrl = item.iconUrl
            ImageLoader.loadImage(
                this.mContext,
                iconUrl,
                holder.itemView.findViewById<ImageView?>(R.id.imageView),
                R.drawable.utility_img_gra
            )
            if (item.schemaId.equals(this.schemaId)) {
                applySelection(holder.itemView) // Apply visual selection
            }
            holder.itemView.tag = item.color
        }
        // This runs last so that, while clicks are disabled, the white tint overrides the item
        // color.
        if (!clickEnabled) {
            holder.itemView.findViewById<ImageView>(R.id.imageView).setColorFilter(
                ContextCompat.getColor(
                    mContext, R.color.color_white
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return this.modelList.size
    }

    fun setModelList(dataList: MutableList<ModelBean>) {
        this.modelList.clear()
        this.modelList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun setClickEnabled(clickEnabled: Boolean) {
        this.clickEnabled = clickEnabled
        notifyDataSetChanged()
    }


    /**
     * 动态设置选中
     */
    private fun applySelection(view: View) {
        view.findViewById<ImageView>(R.id.imageView)
            .setColorFilter(ContextCompat.getColor(mContext, R.color.color_white))
        view.setSelected(true)
        // The old view is reset before the new one is stored, and selecting the same view again
        // leaves selectedView as it is.
        if (selectedView != view) { // Check if the current selected view is not the same as the new one
            clearSelection() // Clear the previous selection
            this.selectedView = view // Set the new selected view
        }
    }

    private class ModeClickListener(
        private val adapter: ModeAdapter,
        private val item: ModelBean
    ) : View.OnClickListener {

        override fun onClick(v: View) {

            // The throttle runs first, so type 3 taps and taps on the selected mode also refresh
            // the last-click time.
            if (this.adapter.isThrottled()) return

            if (item.type == 3) {
                this.adapter.itemClickListener?.onViewClick(v, item)
                return
            }

            // A tap on the already selected mode does nothing and does not notify the listener.
            if (item.schemaId.equals(this.adapter.schemaId)) return
            if (!this.adapter.clickEnabled) return

            this.adapter.schemaId = item.schemaId
            this.adapter.applySelection(v) // Apply visual selection

            this.adapter.itemClickListener?.onViewClick(v, this.item)
        }

    }


}
