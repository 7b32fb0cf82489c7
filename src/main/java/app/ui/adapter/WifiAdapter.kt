/*
 * Lists pairing networks and keeps one row selected. WifiItemClickListener stores the clicked view
 * and its PairInfo in selectedView and selectedInfo. Binding then derives each row's state from
 * selectedInfo, so the selection follows the network rather than a recycled view. clearSelection
 * resets the view and both fields.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseRecyclerAdapter
import app.base.ItemClickListener
import app.ble.connect.BlePairManager.PairInfo
import com.calnobex.babylight.R
import kotlin.jvm.internal.Ref

/**
 * wifi列表适配器
 */
class WifiAdapter(context: Context?) :
    BaseRecyclerAdapter<RecyclerView.ViewHolder, PairInfo>(context) {
    /**
     * Set only through setOnItemClickListener, and told of every row click.
     */
    var listener: ItemClickListener<PairInfo?>? = null
        private set
    /**
     * The row view currently drawn as selected, or null. The click listener unselects it when
     * another row is tapped.
     */
    internal var selectedView: View? = null
    /** The network of the selected row, which a recycled row is checked against. */
    internal var selectedInfo: PairInfo? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiViewHolder {
        this.context = parent.context
        val view = LayoutInflater.from(this.context).inflate(R.layout.item_device_wifi, parent, false)
        return WifiViewHolder(view)
    }

    class WifiViewHolder(view: View) :
        RecyclerView.ViewHolder(view)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        /**
         * The item is wrapped in a reference that the click listener reads when the row is tapped.
         */
        val info: Ref.ObjectRef<PairInfo?> = Ref.ObjectRef()
        info.element = getItem(i)
        holder.itemView.setOnClickListener(WifiItemClickListener(this,info))
        // A row looks selected only while it holds the selected network.
        holder.itemView.isSelected = info.element != null && info.element == selectedInfo
        /**
         * A recycled view that held the selection but now shows another network is dropped from
         * selectedView. A later click then leaves it alone.
         */
        if (holder.itemView.isSelected) selectedView = holder.itemView else if (selectedView == holder.itemView) selectedView = null
        holder.itemView.findViewById<TextView>(R.id.tv_wifi_name)!!.text=info.element?.toString()
    }

    fun setOnItemClickListener(listener: ItemClickListener<PairInfo?>) {
        this.listener = listener
    }

    fun clearSelection() {
       selectedView?.isSelected=false
        selectedView = null
        selectedInfo = null
    }
}
