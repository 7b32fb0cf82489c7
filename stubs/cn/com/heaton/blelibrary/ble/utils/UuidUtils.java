/*
 * Stands in for UuidUtils of the heaton Android-BLE library (cn.com.heaton.blelibrary, served by
 * no registry).
 */
package cn.com.heaton.blelibrary.ble.utils;

public class UuidUtils {

    /** A 16-bit UUID ("fd00") in the Bluetooth base UUID. */
    public static String toUuidString(String uuid16) {
        return "0000" + uuid16.toLowerCase() + "-0000-1000-8000-00805f9b34fb";
    }
}
