/*
 * Lists white-noise sounds for picking and keeps one highlighted. The highlight is tracked two
 * ways. selectedId decides which row is tinted whenever rows bind. selectedView holds the
 * currently tinted row, so updateSelection can move the tint on a click without rebinding the
 * list. WhileNoiseClickListener drives a click through both.
 */
package app.mode.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseRecyclerAdapter
import app.base.ItemClickListener
import app.device2.ImageLoader
import com.calnobex.babylight.R
import com.calnobex.babylight.device.bean.WhileNoise

class SoundPickAdapter(context: Context) :
    BaseRecyclerAdapter<RecyclerView.ViewHolder, WhileNoise>(context) {
    private var selectedView: View? = null
    private var selectedId: String? = null
    internal var onItemClickListener: ItemClickListener<WhileNoise?>? = null

    fun setOnItemClickListener(listener: ItemClickListener<WhileNoise?>) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WhileNoiseViewHolder {
        this.context = parent.context
        val v: View =
            LayoutInflater.from(this.context).inflate(R.layout.item_sound_pick, parent, false)
        return WhileNoiseViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: WhileNoise? = this.getItem(position)
        holder.itemView.setOnClickListener(WhileNoiseClickListener(this, item))
        holder.itemView.findViewById<TextView>(R.id.tv_sound_name).text = item?.name
        // Type 4 shows a fixed mic drawable instead of loading the icon URL. Both branches keep
        // the name shown and the "new" badge hidden.
        if (item?.noiseType != null && item.noiseType == 4) {
            holder.itemView.findViewById<TextView>(R.id.tv_sound_name).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.iv_sound_new).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.iv_sound_img).setImageResource(R.drawable.ic_mic_selected)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_sound_name).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.iv_sound_new).visibility = View.GONE
            ImageLoader.loadImage(
                this.context,
                item?.iconUrl,
                holder.itemView.findViewById(R.id.iv_sound_img),
                R.drawable.ic_sleep_solid
            )
        }
        // The tag holds whileNoiseNum for updateSelection, which casts it to String, so a null
        // number there throws.
        holder.itemView.tag = item?.whileNoiseNum
        // Reset on every bind, because a recycled row may still carry an earlier highlight.
        holder.itemView.isSelected = false
        // Highlight the row whose sound matches the selected id
        if (selectedId != null && item?.whileNoiseNum.equals(selectedId)) {
            holder.itemView.isSelected = true
            holder.itemView.findViewById<ImageView>(R.id.iv_sound_img)?.setColorFilter(ContextCompat.getColor(this.context!!,R.color.colorPrimary))
            selectedView = holder.itemView
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_sound_img).clearColorFilter()
        }
    }

    /**
     * Moves the tint to view and un-tints the previous selectedView, but only when the view's tag
     * differs from data's whileNoiseId. When they are equal, nothing changes.
     */
    fun updateSelection(view: View, data: WhileNoise?) {
        val viewTag = view.tag as String
        if (viewTag != data?.whileNoiseId) {
            if (selectedView != null) {
                selectedView!!.isSelected = false
                selectedView!!.findViewById<ImageView>(R.id.iv_sound_img)?.clearColorFilter()
            }
            view.isSelected = true
            view.findViewById<ImageView>(R.id.iv_sound_img)?.setColorFilter(ContextCompat.getColor(context!!,R.color.colorPrimary))
            selectedView = view
        }
    }

    /**
     * Stores the id without redrawing, so it takes effect only as rows next bind. This is why
     * clicks pair it with updateSelection.
     */
    fun setSelectedId(id: String?) {
        selectedId = id
    }

    /**
     * Same as setSelectedId, but rebinds all rows so the tint follows the new id at once.
     */
    fun setSelectedIdAndRefresh(id: String?) {
        selectedId = id
        this.notifyDataSetChanged()
    }

    class WhileNoiseViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
