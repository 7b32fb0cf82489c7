/*
 * Stands in for BleScanCallback of the heaton Android-BLE library (cn.com.heaton.blelibrary,
 * served by no registry).
 */
package cn.com.heaton.blelibrary.ble.callback;

public abstract class BleScanCallback<T> {

    /** A device was seen, with its signal strength and the bytes of its advertisement. */
    public abstract void onLeScan(T device, int rssi, byte[] scanRecord);

    /** The scan ended: stopped or timed out. */
    public void onStop() {
    }

    public void onScanFailed(int errorCode) {
    }
}
