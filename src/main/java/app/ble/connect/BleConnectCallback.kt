/*
 * Forwards BLE connection events to BlePairManager's PairListener and clears the pending
 * HANDLE_CONNECT message once the attempt has an outcome. Reaching STATE_CONNECTED, any connect
 * exception and a timeout all remove that message. Discovered services are reported to the
 * listener as onServicesReady.
 */
package app.ble.connect

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothProfile
import android.util.Log
import cn.com.heaton.blelibrary.ble.model.BleDevice

internal class BleConnectCallback(private val manager: BlePairManager) : cn.com.heaton.blelibrary.ble.callback.BleConnectCallback<BleDevice>() {

    /**
     * Every state change reaches the listener, including a null device; only STATE_CONNECTED
     * removes the pending connect message.
     */
    override fun onConnectionChanged(device: BleDevice?) {
        BlePairManager.log("onConnectionChanged: " + device?.connectionState)
        manager.listener?.onDeviceStateChanged(device)
        if (device?.connectionState == BluetoothProfile.STATE_CONNECTED) {
            manager.handler.removeMessages(BlePairManager.HANDLE_CONNECT)
        }
    }

    override fun onReady(device: BleDevice?) {
        super.onReady(device)
        BlePairManager.log("onReady")
    }

    override fun onConnectException(device: BleDevice?, code: Int) {
        super.onConnectException(device, code)
        BlePairManager.log("onConnectException: " + code)
        manager.handler.removeMessages(BlePairManager.HANDLE_CONNECT)
        // Code 133 is passed through unchanged, and every other code becomes 1. A timeout also
        // reports 1, so the listener cannot tell those cases apart.
        when (code) {
            133 -> {
                manager.listener?.onError(code)
            }
            else -> {
                manager.listener?.onError(1)
            }
        }

    }

    override fun onConnectTimeOut(device: BleDevice?) {
        super.onConnectTimeOut(device)
        Log.e("BlePairNetwork", "onConnectTimeOut: " + device?.bleAddress)
        manager.handler.removeMessages(BlePairManager.HANDLE_CONNECT)
        manager.listener?.onError(1)
    }

    override fun onServicesDiscovered(device: BleDevice?, gatt: BluetoothGatt?) {
        super.onServicesDiscovered(device, gatt)
        BlePairManager.log("onServicesDiscovered")
        manager.listener?.onServicesReady()
    }


}
