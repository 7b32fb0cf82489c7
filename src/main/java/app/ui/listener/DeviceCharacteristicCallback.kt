package app.ui.listener

import android.bluetooth.BluetoothGattCharacteristic
import app.device.DeviceManager
import cn.com.heaton.blelibrary.ble.callback.BleReadCallback
import cn.com.heaton.blelibrary.ble.model.BleDevice
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.calnobex.babylight.home.view.DeviceSearchActivity

/**
 * Reads the device serial number from a characteristic as a string from offset 0.
 */
internal class DeviceCharacteristicCallback(private val activity: DeviceSearchActivity) : BleReadCallback<BleDevice>() {

    override fun onReadSuccess(device: BleDevice?, characteristic: BluetoothGattCharacteristic?) {
        super.onReadSuccess(device, characteristic)
        LogUtils.d("Device sn:" + characteristic?.getStringValue(0))
        val sn = characteristic?.getStringValue(0)
        // An empty or null serial number is ignored, so no device is stored or checked.
        if (!StringUtils.isEmpty(sn)) {
            DeviceManager.getInstance().setCurrentDeviceSn(sn)
            // The serial number is stored as current first and then passed to the bind-status check.
            activity.presenter?.checkBindStatus(sn!!)
        }
    }
}
