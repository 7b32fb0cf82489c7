/*
 * Stands in for BleReadCallback of the heaton Android-BLE library (cn.com.heaton.blelibrary,
 * served by no registry).
 */
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

public abstract class BleReadCallback<T> {

    public void onReadSuccess(T device, BluetoothGattCharacteristic characteristic) {
    }
}
