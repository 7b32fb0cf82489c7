/*
 * Logs the outcome of the pairing write made by sendPairInfo. Nothing here reacts further, so the
 * queued HANDLE_WIFI message stays pending either way.
 */
package app.ble.connect

import android.bluetooth.BluetoothGattCharacteristic
import cn.com.heaton.blelibrary.ble.model.BleDevice

class BleWriteCallback : cn.com.heaton.blelibrary.ble.callback.BleWriteCallback<BleDevice>() {

    override fun onWriteSuccess(device: BleDevice?, characteristic: BluetoothGattCharacteristic?) {
        BlePairManager.log("connect onWriteSuccess=" + characteristic?.getStringValue(0))
    }

    override fun onWriteFailed(device: BleDevice?, code: Int) {
        super.onWriteFailed(device, code)
        BlePairManager.log("connect onWriteFailed=" + code)
    }
}
