/*
 * Stands in for ScanRecord of the heaton Android-BLE library (cn.com.heaton.blelibrary, served by
 * no registry): the service UUIDs of an advertisement (length, type, data records of the Bluetooth
 * core specification).
 */
package cn.com.heaton.blelibrary.ble.model;

import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ScanRecord {

    private final List<ParcelUuid> serviceUuids;

    private ScanRecord(List<ParcelUuid> serviceUuids) {
        this.serviceUuids = serviceUuids;
    }

    /** Null when the advertisement names no service. */
    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    public static ScanRecord parseFromBytes(byte[] bytes) {
        List<ParcelUuid> uuids = new ArrayList<>();
        int i = 0;
        while (bytes != null && i < bytes.length && bytes[i] != 0) {
            int length = bytes[i] & 0xff;
            int type = bytes[i + 1] & 0xff;
            int size = type == 0x02 || type == 0x03 ? 2 : type == 0x04 || type == 0x05 ? 4 : type == 0x06 || type == 0x07 ? 16 : 0;
            for (int at = i + 2; size > 0 && at + size <= i + 1 + length && at + size <= bytes.length; at += size) {
                uuids.add(new ParcelUuid(size == 16 ? uuid128(bytes, at) : uuid(bytes, at, size)));
            }
            i += length + 1;
        }
        return new ScanRecord(uuids.isEmpty() ? null : uuids);
    }

    /** 16 and 32 bit UUIDs sit in the Bluetooth base UUID; all are little endian. */
    private static UUID uuid(byte[] b, int at, int size) {
        long value = 0;
        for (int k = size - 1; k >= 0; k--) value = value << 8 | (b[at + k] & 0xff);
        return new UUID(0x0000000000001000L | value << 32, 0x800000805f9b34fbL);
    }

    private static UUID uuid128(byte[] b, int at) {
        long msb = 0, lsb = 0;
        for (int k = 15; k >= 8; k--) msb = msb << 8 | (b[at + k] & 0xff);
        for (int k = 7; k >= 0; k--) lsb = lsb << 8 | (b[at + k] & 0xff);
        return new UUID(msb, lsb);
    }
}
