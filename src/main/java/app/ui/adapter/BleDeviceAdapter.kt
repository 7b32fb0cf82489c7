/*
 * Shows scanned Bluetooth devices in a list and lets the user select one at a time. Each row
 * splits the device name on underscores into a name field and a MAC field. The adapter keeps both
 * the selected device and the row view currently showing it, so that rebinding and clicks leave a
 * single row selected. Every click is forwarded to the registered listener with that row's device.
 */
package app.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseRecyclerAdapter
import app.base.ItemClickListener
import cn.com.heaton.blelibrary.ble.model.BleDevice
import com.calnobex.babylight.R

class BleDeviceAdapter(context: Context?) : BaseRecyclerAdapter<RecyclerView.ViewHolder, BleDevice?>(
    context
) {
    private var itemClickListener: ItemClickListener<BleDevice?>? = null
    private var selectedView: View? = null
    private var selectedDevice: BleDevice? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val device: BleDevice? = getItem(position)
        if (TextUtils.isEmpty(device?.bleName)) {
            (holder.itemView.findViewById(R.id.tv_name) as TextView).text = "unknow"
        } else {
            // A name such as "Lamp_AB12" shows "Lamp" and "AB12"; a name without an underscore
            // leaves both fields with whatever the recycled view showed before.
            val list: List<String>? = device?.bleName?.split("_")
            if (!list.isNullOrEmpty() && list.size > 1) {
                (holder.itemView.findViewById(R.id.tv_name) as TextView).text = list[0]
                (holder.itemView.findViewById(R.id.tv_mac) as TextView).text = list[1]
            }
        }
        // A row looks selected only while it holds the selected device, so a recycled view drops
        // the selection of the device it showed before.
        holder.itemView.isSelected = device != null && device == selectedDevice
        // selectedView follows the binding: it is set when this row holds the selected device and
        // cleared when the previously selected view now shows a different device.
        if (holder.itemView.isSelected) selectedView = holder.itemView else if (selectedView == holder.itemView) selectedView = null
        holder.itemView.setOnClickListener {
            // Tapping toggles the row, so tapping the selected row again deselects it.
            it.isSelected = !it.isSelected
            // Moving to a new row first unselects the previous one.
            if (selectedView != it) {
                if (selectedView != null) {
                    selectedView!!.isSelected = false
                }
                selectedView = it
            }
            // The listener is called on both select and deselect; the view's isSelected tells
            // which happened.
            selectedDevice = if (it.isSelected) device else null
            itemClickListener?.onViewClick(it, device)
        }
    }

    fun setOnItemClickListener(listener: ItemClickListener<BleDevice?>) {
        this.itemClickListener = listener
    }

    class ViewHolder(view: View?) : RecyclerView.ViewHolder(view!!)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        this.context = parent.context
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_list_item, parent, false)
        return ViewHolder(view)
    }
}
