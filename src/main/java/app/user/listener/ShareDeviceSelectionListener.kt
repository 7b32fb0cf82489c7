/*
 * After a device item is clicked, enables the share manager's OK button only when the adapter has
 * at least one selected device.
 */
package app.user.listener

import android.view.View
import android.widget.Button
import com.calnobex.babylight.R
import com.calnobex.babylight.user.bean.DeviceBean
import com.calnobex.babylight.user.view.ShareManagerActivity
import app.base.ItemClickListener

class ShareDeviceSelectionListener(private val activity: ShareManagerActivity) : ItemClickListener<DeviceBean> {
    override fun onViewClick(view: View, bean: DeviceBean) {
        val selectedDevices = activity.deviceAdapter?.selectedDevices
        // A null adapter or a null selection list counts as empty and disables OK.
        activity.findViewById<Button>(R.id.btn_ok).isEnabled = !selectedDevices.isNullOrEmpty()
    }
}
