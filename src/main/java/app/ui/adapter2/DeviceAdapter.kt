/*
 * Shows devices as selectable rows with their name and an online or offline icon, and tracks
 * multi-selection in selectedDevices. A click on a row goes through DeviceClickListener, which
 * toggles the row through toggleSelection before passing the item to itemClickListener.
 */
package app.ui.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseRecyclerAdapter
import app.base.ItemClickListener
import com.calnobex.babylight.R
import com.calnobex.babylight.user.bean.DeviceBean

class DeviceAdapter(context: Context) : BaseRecyclerAdapter<RecyclerView.ViewHolder, DeviceBean?>(context) {

    /**
     * Internal so DeviceClickListener can read it; with none set, clicks still toggle selection.
     */
    internal var itemClickListener: ItemClickListener<DeviceBean>? = null
    /**
     * Holds the bound items themselves, so contains and remove match them by equals.
     */
    val selectedDevices: ArrayList<DeviceBean?>

    init {
        selectedDevices = ArrayList<DeviceBean?>()
    }

    /**
     * Selection is set from selectedDevices on every bind, so a recycled view shows whether its own
     * item is selected.
     */
    open override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val deviceBean: DeviceBean? = getItem(position)
        // A new listener is attached on every bind so a recycled view acts on its current item.
        holder.itemView.setOnClickListener(DeviceClickListener(this, deviceBean))
        holder.itemView.setSelected(selectedDevices.contains(deviceBean))
        holder.itemView.findViewById<TextView>(R.id.tv_light_name).setText(deviceBean?.getDeviceName())
        // The item must not be null here, since the !! throws on it.
        if (deviceBean!!.isOnLine()) {
            holder.itemView.findViewById<ImageView>(R.id.iv_light_status).setImageResource(R.drawable.ic_light_online)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_light_status).setImageResource(R.drawable.ic_light_offline)
        }
    }

    open fun setOnItemClickListener(listener: ItemClickListener<DeviceBean>) {
        this.itemClickListener = listener
    }

    open override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inflater uses the parent's context, which also replaces the adapter's stored
        // context.
        context = parent.getContext()
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_share_device, parent, false)
        return DeviceViewHolder(view)
    }

    /**
     * Flips the view's selected flag and keeps selectedDevices in step.
     */
    open fun toggleSelection(view: View, item: DeviceBean) {
        view.setSelected(view.isSelected.not())
        if (view.isSelected) {
            selectedDevices.add(item)
        } else {
            selectedDevices.remove(item)
        }
    }

    class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
