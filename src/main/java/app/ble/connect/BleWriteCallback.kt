package app.ble.connect

import android.bluetooth.BluetoothGattCharacteristic
import b.a.a.a.a.b.i_2
import cn.com.heaton.blelibrary.ble.model.BleDevice

class BleWriteCallback : i_2<BleDevice>() {

    override fun a(device: BleDevice?, characteristic: BluetoothGattCharacteristic?) {
        BlePairManager.log("connect onWriteSuccess=" + characteristic?.getStringValue(0))
    }

    override fun a(device: BleDevice?, code: Int) {
        super.a(device, code)
        BlePairManager.log("connect onWriteFailed=" + code)
    }
}
