/*
 * Stands in for Utils of the heaton Android-BLE library (cn.com.heaton.blelibrary, served by no
 * registry).
 */
package cn.com.heaton.blelibrary.ble.utils;

import android.content.Context;
import android.location.LocationManager;

public class Utils {

    /** Android 6 and later scan for BLE devices only with location on. */
    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
