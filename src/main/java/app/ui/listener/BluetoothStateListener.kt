/*
 * Handles Bluetooth switch changes for DeviceSearchActivity, acting only when Bluetooth turns off.
 * In that case it stops any running scan and closes the loading dialog, then shows the
 * enable-Bluetooth prompt unless the page is paused.
 */
package app.ui.listener

import cn.com.heaton.blelibrary.ble.callback.BleStatusCallback
import com.blankj.utilcode.util.LogUtils
import com.calnobex.babylight.home.view.DeviceSearchActivity

/**
 * 蓝牙状态监听器：监听系统蓝牙开关状态变化。
 *
 * 蓝牙关闭时停止正在进行的扫描、关闭加载框，页面未暂停时弹出开启蓝牙的提示框。
 */
class BluetoothStateListener(private val activity: DeviceSearchActivity) : BleStatusCallback {

    /**
     * 蓝牙开关状态回调。
     *
     * @param isOn 蓝牙是否开启
     */
    override fun onBluetoothStatusChanged(isOn: Boolean) {
        LogUtils.i("onBluetoothStatusOn: 蓝牙是否打开>>>>:$isOn")
        if (!isOn) {
            // stopScan is called only while a scan is running, so an idle manager is never told to
            // stop.
            if (activity.bleManager.isScanning()) {
                activity.bleManager.stopScan()
            }
            activity.dismissLoading()
            if (!activity.isPaused) {
                activity.showBluetoothDisabledDialog()
            }
        }
    }
}
