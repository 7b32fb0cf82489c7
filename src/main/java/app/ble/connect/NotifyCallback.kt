/*
 * Handles notification events for the paired device: success marks the manager ready, and changed
 * characteristic values go on to handleConnectResult.
 */
package app.ble.connect

import android.bluetooth.BluetoothGattCharacteristic
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback
import cn.com.heaton.blelibrary.ble.model.BleDevice

class NotifyCallback(val manager: BlePairManager) : BleNotifyCallback<BleDevice>() {

    override fun onNotifySuccess(device: BleDevice?) {
        super.onNotifySuccess(device)
        manager.ready = true
        BlePairManager.log("onNotifySuccess5: " + device?.bleName)
    }

    override fun onChanged(device: BleDevice?, characteristic: BluetoothGattCharacteristic?) {
        // Values that arrive while disconnecting are ignored; otherwise the pending HANDLE_WIFI
        // message is removed so that error 3 is not reported.
        if (!manager.disconnecting) {
            manager.handler.removeMessages(BlePairManager.HANDLE_WIFI)
            manager.handleConnectResult(characteristic?.value!!)
        }
    }

    override fun onNotifyCanceled(device: BleDevice?) {
        super.onNotifyCanceled(device)
        BlePairManager.log("onNotifyCanceled2: " + device?.bleName)
    }
}
