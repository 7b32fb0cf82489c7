/*
 * Lists lamp devices, each row showing a name, power icon, lamp image and a status dot and text.
 * The power state picks the open or closed artwork first. The online state then overrides that
 * artwork, greying the lamp and showing the disabled power icon when the device is offline or
 * updating; updating also gets its own loading dot, text and colour. The row and its power icon
 * both report clicks to one listener, which receives the tapped view and so can tell the two
 * apart.
 */
package app.ui.adapter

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
import app.device.BabyLightDevice
import com.calnobex.babylight.R

class DeviceListAdapter(context: Context?) : BaseRecyclerAdapter<RecyclerView.ViewHolder, BabyLightDevice?>(
    context
) {
    private var itemClickListener: ItemClickListener<BabyLightDevice?>? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val device: BabyLightDevice? = getItem(position)
        // The click handler captures this row's device, so rebinding a recycled view replaces it.
        // The power icon gets a separate handler at the end of this method.
        holder.itemView.setOnClickListener { v: View ->
            itemClickListener?.onViewClick(v, device)
        }
        (holder.itemView.findViewById(R.id.text_device_name) as TextView).text = device?.deviceName
        // device is assumed non-null from here on; a null list item throws.
        if (device!!.mDeviceState?.switch_main == 1) {
            (holder.itemView.findViewById(R.id.iv_power) as ImageView).setImageResource(R.drawable.ico_items_open)
            (holder.itemView.findViewById(R.id.iv_img) as ImageView).setImageResource(R.drawable.img_lamp)
        } else {
            (holder.itemView.findViewById(R.id.iv_power) as ImageView).setImageResource(R.drawable.ico_items_close)
            (holder.itemView.findViewById(R.id.iv_img) as ImageView).setImageResource(R.drawable.img_lamp_g)
        }
        (holder.itemView.findViewById(R.id.text_device_status) as TextView).setTextColor(
            ContextCompat.getColor(
                context!!,
                R.color.color66
            )
        )
        // This block must run after the power branch so an offline or updating device overrides
        // its artwork. The status colour was reset to color66 just above because only this branch
        // changes it, and a recycled view would otherwise keep the grey or blue. Example:
        // switch_main 1, isOnLine true, isUpdating true gives the grey lamp, the disabled power
        // icon, the device_loading_b dot and the "updating" text in color_337dff.
        if (device.isOnLine && !device.isUpdating) {
            (holder.itemView.findViewById(R.id.dot_status) as ImageView).setImageResource(R.drawable.icon_dot_online)
            (holder.itemView.findViewById(R.id.text_device_status) as TextView).setText(R.string.online)
        } else {
            (holder.itemView.findViewById(R.id.dot_status) as ImageView).setImageResource(R.drawable.device_loading_g)
            (holder.itemView.findViewById(R.id.text_device_status) as TextView).setText(R.string.offline)
            (holder.itemView.findViewById(R.id.iv_img) as ImageView).setImageResource(R.drawable.img_lamp_g)
            (holder.itemView.findViewById(R.id.iv_power) as ImageView).setImageResource(R.drawable.ico_items_unable)
            (holder.itemView.findViewById(R.id.text_device_status) as TextView).setTextColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.color_b3b3b3
                )
            )
            // Updating replaces the offline dot, text and colour set just above but keeps the
            // greyed images.
            if (device.isUpdating) {
                (holder.itemView.findViewById(R.id.dot_status) as ImageView).setImageResource(R.drawable.device_loading_b)
                (holder.itemView.findViewById(R.id.text_device_status) as TextView).setText(R.string.updating)
                (holder.itemView.findViewById(R.id.text_device_status) as TextView).setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.color_337dff
                    )
                )
            }
        }
        (holder.itemView.findViewById(R.id.iv_power) as ImageView).setOnClickListener { v: View ->
            itemClickListener?.onViewClick(v, device)
        }
    }

    fun setOnItemClickListener(listener: ItemClickListener<BabyLightDevice?>) {
        this.itemClickListener = listener
    }

    class ViewHolder(view: View?) : RecyclerView.ViewHolder(view!!)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * Binding reads colours through this context with context!!, so it must be set before any
         * row is bound.
         */
        this.context = parent.context
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_baby_device, parent, false)
        return ViewHolder(view)
    }
}
