package app.ui.adapter2

import android.view.View
import com.calnobex.babylight.user.bean.DeviceBean

internal class DeviceClickListener(private val adapter: DeviceAdapter, private val item: DeviceBean?) : View.OnClickListener {
    /**
     * Clicks on null items are ignored: no toggle and no callback.
     */
    open override fun onClick(v: View) {
        if (item !=  null) {
            // Selection toggles before the listener runs, so the listener sees the updated
            // selectedDevices.
            adapter.toggleSelection(v, item)
            if (adapter.itemClickListener !=  null) {
                adapter.itemClickListener!!.onViewClick(v, item)
            }
        }
    }
}
