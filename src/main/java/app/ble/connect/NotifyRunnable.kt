/*
 * Runs on the manager's handler and turns the characteristic's current value into a PairInfo for
 * resultListener. Parsing is skipped when no listener is set.
 */
package app.ble.connect

import android.bluetooth.BluetoothGattCharacteristic

class NotifyRunnable(private val callback: BleNotifyCallback,
                     private val characteristic: BluetoothGattCharacteristic?) : Runnable {

    override fun run() {
        callback.manager.resultListener?.onPairInfo(
                BlePairManager.parsePairInfo(characteristic?.value!!)
        )
    }

}
