package app.ble.connect

import android.bluetooth.BluetoothGatt
import android.util.Log
import b.a.a.a.a.b.a_2
import cn.com.heaton.blelibrary.ble.model.BleDevice

internal class BleConnectCallback(private val manager: BlePairManager) : a_2<BleDevice>() {

    override fun b(device: BleDevice?) {
        BlePairManager.log("onConnectionChanged: " + device?.c())
        manager.listener?.onDeviceStateChanged(device)
        if (device?.c() == 2) {
            manager.handler.removeMessages(BlePairManager.HANDLE_CONNECT)
        }
    }

    override fun c(device: BleDevice?) {
        super.c(device)
        BlePairManager.log("onReady")
    }

    override fun a(device: BleDevice?, code: Int) {
        super.a(device, code)
        BlePairManager.log("onConnectException: " + code)
        manager.handler.removeMessages(BlePairManager.HANDLE_CONNECT)
        when (code) {
            133 -> {
                manager.listener?.onError(code)
            }
            else -> {
                manager.listener?.onError(1)
            }
        }

    }

    override fun a(device: BleDevice?) {
        super.a(device)
        Log.e("BlePairNetwork", "onConnectTimeOut: " + device?.a())
        manager.handler.removeMessages(BlePairManager.HANDLE_CONNECT)
        manager.listener?.onError(1)
    }

    override fun a(device: BleDevice?, gatt: BluetoothGatt?) {
        super.a(device, gatt)
        BlePairManager.log("onServicesDiscovered")
        manager.listener?.onServicesReady()
    }


}
