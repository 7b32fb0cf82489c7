/*
 * Stands in for BleConnectCallback of the heaton Android-BLE library (cn.com.heaton.blelibrary,
 * served by no registry).
 */
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGatt;

public abstract class BleConnectCallback<T> {

    /** The device's connection state changed (connected or disconnected). */
    public abstract void onConnectionChanged(T device);

    public void onConnectException(T device, int errorCode) {
    }

    public void onConnectTimeOut(T device) {
    }

    public void onServicesDiscovered(T device, BluetoothGatt gatt) {
    }

    /** Services are discovered and the link takes reads, writes and notifications. */
    public void onReady(T device) {
    }
}
