/*
 * Stands in for BleDevice of the heaton Android-BLE library (cn.com.heaton.blelibrary, served by
 * no registry): a scanned device by address and advertised name, with its connection state
 * (android.bluetooth.BluetoothProfile's values). Parcelable, as the app passes it between screens.
 */
package cn.com.heaton.blelibrary.ble.model;

import android.bluetooth.BluetoothProfile;
import android.os.Parcel;
import android.os.Parcelable;

public class BleDevice implements Parcelable {

    private final String bleAddress;
    private final String bleName;
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    private ScanRecord scanRecord;

    public BleDevice(String bleAddress, String bleName) {
        this.bleAddress = bleAddress;
        this.bleName = bleName;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    public String getBleName() {
        return bleName;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    public boolean isConnected() {
        return connectionState == BluetoothProfile.STATE_CONNECTED;
    }

    public ScanRecord getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(ScanRecord scanRecord) {
        this.scanRecord = scanRecord;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bleAddress);
        dest.writeString(bleName);
        dest.writeInt(connectionState);
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            BleDevice device = new BleDevice(in.readString(), in.readString());
            device.connectionState = in.readInt();
            return device;
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };
}
