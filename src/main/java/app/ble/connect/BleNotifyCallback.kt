package app.ble.connect

import android.bluetooth.BluetoothGattCharacteristic
import b.a.a.a.a.b.c_2
import cn.com.heaton.blelibrary.ble.model.BleDevice

class BleNotifyCallback(val manager: BlePairManager) : c_2<BleDevice>() {

    override fun b(device: BleDevice?) {
        super.b(device)
        manager.handler.removeMessages(BlePairManager.HANDLE_NOTIFY)
        BlePairManager.log("onNotifySuccess: " + device?.b())
        manager.writeStartPacket()
    }

    override fun a(device: BleDevice?, characteristic: BluetoothGattCharacteristic?) {
        BlePairManager.log("onNotifyChanged=" + characteristic?.value?.size)
        manager.handler.post(NotifyRunnable(this, characteristic))
    }

    override fun a(device: BleDevice?) {
        super.a(device)
        BlePairManager.log("onNotifyCanceled: " + device?.b())
    }

}
