/*
 * Stands in for BleNotifyCallback of the heaton Android-BLE library (cn.com.heaton.blelibrary,
 * served by no registry).
 */
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

public abstract class BleNotifyCallback<T> {

    /** A notification arrived; the characteristic carries its value. */
    public abstract void onChanged(T device, BluetoothGattCharacteristic characteristic);

    public void onNotifySuccess(T device) {
    }

    public void onNotifyCanceled(T device) {
    }
}
