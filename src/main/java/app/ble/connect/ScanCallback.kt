/*
 * Handles the result of a write to the device. A successful write removes both the pending scan
 * and connect messages, so the handler neither writes the start packet again nor reports error 2;
 * a failed write is only logged.
 */
package app.ble.connect

import android.bluetooth.BluetoothGattCharacteristic
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback
import cn.com.heaton.blelibrary.ble.model.BleDevice

class ScanCallback(val manager: BlePairManager) : BleWriteCallback<BleDevice>() {

    override fun onWriteSuccess(device: BleDevice?, characteristic: BluetoothGattCharacteristic?) {
        manager.handler.removeMessages(BlePairManager.HANDLE_SCAN)
        manager.handler.removeMessages(BlePairManager.HANDLE_CONNECT)
        BlePairManager.log("scanApSuccess")
    }

    override fun onWriteFailed(device: BleDevice?, code: Int) {
        BlePairManager.log("scanApFaild=$code")
    }
}
