/*
 * Stands in for BleLog of the heaton Android-BLE library (cn.com.heaton.blelibrary, served by no
 * registry): debug lines when the options switch logs on.
 */
package cn.com.heaton.blelibrary.ble;

import android.util.Log;

public class BleLog {

    public static void d(String tag, String msg) {
        if (Ble.options().logEnabled) Log.d(tag, msg);
    }
}
