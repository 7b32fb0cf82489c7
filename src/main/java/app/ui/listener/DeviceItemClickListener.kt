/*
 * Mirrors a device item's selected flag into DeviceSearchActivity, which records the chosen device
 * and enables or disables the confirm button on each click.
 */
package app.ui.listener

import android.view.View
import android.widget.Button
import app.base.ItemClickListener
import cn.com.heaton.blelibrary.ble.model.BleDevice
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.DeviceSearchActivity

/**
 * 设备项点击监听器：根据设备项的选中状态记录选中的设备，并同步确认按钮（btn_ok）的可用状态。
 */
class DeviceItemClickListener(private val activity: DeviceSearchActivity) : ItemClickListener<BleDevice?> {

    /**
     * 选中时记录设备并启用确认按钮；取消选中时清空选中设备并禁用确认按钮。
     *
     * @param view 被点击的设备项视图，其选中状态决定处理分支
     * @param device 设备项对应的蓝牙设备
     */
    override fun onViewClick(view: View, device: BleDevice?) {
        // The listener reads isSelected but never changes it, so the flag must already hold the
        // item's new state when this runs.
        if (view.isSelected) {
            activity.selectedDevice = device
            activity.findViewById<Button>(R.id.btn_ok).isEnabled = true
        } else {
            activity.selectedDevice = null
            activity.findViewById<Button>(R.id.btn_ok).isEnabled = false
        }
    }
}
