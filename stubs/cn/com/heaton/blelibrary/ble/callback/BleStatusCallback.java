/*
 * Stands in for BleStatusCallback of the heaton Android-BLE library (cn.com.heaton.blelibrary,
 * served by no registry).
 */
package cn.com.heaton.blelibrary.ble.callback;

public interface BleStatusCallback {

    void onBluetoothStatusChanged(boolean isOn);
}
