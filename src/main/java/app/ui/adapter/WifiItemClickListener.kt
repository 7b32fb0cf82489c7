/*
 * Handles a tap on a network row. The tapped view becomes the only selected row and its network is
 * stored. Then the adapter's listener is told, even when the row was already selected.
 */
package app.ui.adapter

import android.view.View
import app.ble.connect.BlePairManager.PairInfo
import kotlin.jvm.internal.Ref

class WifiItemClickListener(
    private val adapter: WifiAdapter,
    private val holder: Ref.ObjectRef<PairInfo?>
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (v != adapter.selectedView) {
            adapter.selectedView?.isSelected=false
            adapter.selectedView = v
            adapter.selectedInfo = holder.element
            v!!.isSelected=true
        }
        adapter.listener?.onViewClick(v, holder.element)
    }
}
