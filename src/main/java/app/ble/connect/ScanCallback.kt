package app.ble.connect

import android.bluetooth.BluetoothGattCharacteristic
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback as i_2
import cn.com.heaton.blelibrary.ble.model.BleDevice

/**
 * Scan callback; a success cancels the pending steps 2 and 3 of the connect handler.
 */
class ScanCallback(val manager: BlePairManager) : i_2<BleDevice>() {

    override fun onWriteSuccess(device: BleDevice?, characteristic: BluetoothGattCharacteristic?) {
        // Removing message 3 stops the cancel-and-error-2 path from firing after the scan
        // succeeded.
        manager.handler.removeMessages(2)
        manager.handler.removeMessages(3)
        BlePairManager.log("scanApSuccess")
    }

    override fun onWriteFailed(device: BleDevice?, i: Int) {
        BlePairManager.log("scanApFaild=$i")
    }
}
