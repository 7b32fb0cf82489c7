package app.ble.connect

import android.bluetooth.BluetoothGattCharacteristic
import b.a.a.a.a.b.c_2
import cn.com.heaton.blelibrary.ble.model.BleDevice

/**
 * Notification callbacks for the pairing link; each one reports back to the shared BlePairManager.
 */
class NotifyCallback(val manager: BlePairManager) : c_2<BleDevice>() {

    override fun b(device: BleDevice?) {
        super.b(device)
        // Marks the manager ready only once notifications are enabled, so later steps can rely on
        // it.
        manager.ready = true
        BlePairManager.log("onNotifySuccess5: " + device?.b())
    }

    override fun a(device: BleDevice?, characteristic: BluetoothGattCharacteristic?) {
        // Data that arrives while disconnecting is dropped, so a closing link produces no result.
        if (!manager.disconnecting) {
            manager.handler.removeMessages(4)
            manager.runConnectResult(characteristic?.value!!)
        }
    }

    override fun a(device: BleDevice?) {
        super.a(device)
        BlePairManager.log("onNotifyCanceled2: " + device?.b())
    }
}
