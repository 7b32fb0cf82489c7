/*
 * Reacts to the notification subscription made by BlePairManager.listenForResult. A successful
 * subscription clears the pending HANDLE_NOTIFY message and sends the start packet. Each later
 * notification is posted to the manager's handler as a NotifyRunnable, which parses it into a
 * PairInfo outside this callback.
 */
package app.ble.connect

import android.bluetooth.BluetoothGattCharacteristic
import cn.com.heaton.blelibrary.ble.model.BleDevice

class BleNotifyCallback(val manager: BlePairManager) : cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback<BleDevice>() {

    override fun onNotifySuccess(device: BleDevice?) {
        super.onNotifySuccess(device)
        manager.handler.removeMessages(BlePairManager.HANDLE_NOTIFY)
        BlePairManager.log("onNotifySuccess: " + device?.bleName)
        manager.writeStartPacket()
    }

    override fun onChanged(device: BleDevice?, characteristic: BluetoothGattCharacteristic?) {
        BlePairManager.log("onNotifyChanged=" + characteristic?.value?.size)
        manager.handler.post(NotifyRunnable(this, characteristic))
    }

    override fun onNotifyCanceled(device: BleDevice?) {
        super.onNotifyCanceled(device)
        BlePairManager.log("onNotifyCanceled: " + device?.bleName)
    }

}
