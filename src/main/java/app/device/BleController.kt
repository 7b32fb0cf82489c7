/*
 * Lazily created singleton that holds one BlePairManager and forwards connect, Wi-Fi pairing,
 * result listening and serial reads to it. Every call goes through getManager, so a manager is
 * built on first use and again after release drops it.
 */
package app.device

import app.ble.connect.BlePairManager
import cn.com.heaton.blelibrary.ble.callback.BleReadCallback
import cn.com.heaton.blelibrary.ble.model.BleDevice

class BleController {

    companion object {
        private var instance: BleController? = null

        fun getInstance(): BleController {
            if (instance == null) {
                instance = BleController()
            }

            return instance!!
        }
    }

    private var bleManager: BlePairManager? = null

    /**
     * Disconnects first, then drops the manager, so the next call builds a fresh BlePairManager.
     */
    fun release() {
        getManager().disconnect()
        bleManager = null
    }

    fun reset() {
        getManager().cancelConnection()
    }

    fun getManager() : BlePairManager {
        if (bleManager == null) {
            bleManager = BlePairManager()
        }

        return bleManager!!
    }

    fun isDeviceConnected(device: BleDevice): Boolean {
        return getManager().isConnected(device)
    }

    fun connect(device: BleDevice?, listener: BlePairManager.PairListener) {
        // The device must be non-null, or the !! throws.
        getManager().connect(device!!, listener)
    }

    fun sendWifiConfig(wifi: BlePairManager.PairInfo, password: String) {
        getManager().pairWithRetry(wifi, password)
    }

    fun scanWifi(listener: BlePairManager.PairResultListener) {
        getManager().listenForResult(listener)
    }

    fun readSerial(device: BleDevice?,
                            callback: BleReadCallback<BleDevice>) {
        getManager().readSerial(device, callback)
    }
}
