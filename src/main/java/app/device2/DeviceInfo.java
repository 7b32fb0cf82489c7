/*
 * Collects device and app details. getDeviceInfo joins seven KEY:value lines built from Build
 * constants, the locale language, getDeviceId and the activity overload of getVersionName.
 * getDeviceId reads the telephony identifier when it can and otherwise falls back to
 * getRandomImei, which stores a random 15-digit number so later calls reuse it.
 */
package app.device2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;

/**
 * 获取设备型号，安卓版本
 */

public class DeviceInfo {

    /**
     * 获取设备信息
     * 品牌，型号，Android的版本，SDK的版本，语言，设备标识，应用版本
     */
    public static String getDeviceInfo(AppCompatActivity mActivity) {
        // 设备信息
        try {
            String language = mActivity.getResources().getConfiguration().locale.getLanguage();
            StringBuffer info = new StringBuffer();
            // Each entry is KEY:value followed by a newline, so the text ends with a newline.
            info.append("BRAND" + ":" + android.os.Build.BRAND);
            info.append("\n");
            info.append("MODEL" + ":" + android.os.Build.MODEL);
            info.append("\n");
            info.append("系统VER" + ":" + android.os.Build.VERSION.RELEASE);
            info.append("\n");
            info.append("系统SDKVER" + ":" + android.os.Build.VERSION.SDK_INT);
            info.append("\n");
            info.append("Language" + ":" + language);
            info.append("\n");
            info.append("UUID" + ":" + DeviceInfo.getDeviceId(mActivity));
            info.append("\n");
            // With an AppCompatActivity argument, overload resolution picks
            // getVersionName(AppCompatActivity), which yields an empty string when the package
            // lookup fails.
            info.append("APPVER" + ":" + DeviceInfo.getVersionName(mActivity));
            info.append("\n");
            Log.i("Device", info.toString());
            return info.toString();
        } catch (Exception e) {
        }
        // Reached only after an exception, including one from getDeviceId; the partly built text
        // is discarded.
        return "";
    }

    /**
     * 获取版本号
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = null;
        PackageManager packageManager = context.getPackageManager();

        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        // An empty or null versionName becomes an empty string.
        return TextUtils.isEmpty(packageInfo.versionName) ? "" : packageInfo.versionName;
    }

    private static final String IMEI = "imei";

    /**
     * 随机生成一个15位数字
     */
    public static String getRandomImei(Context context) {
        PreferenceStore mPreferenceStore = PreferenceStore.Companion.getInstance(context.getApplicationContext());
        // A non-empty stored value is reused, so after the first call each call returns the same
        // number for as long as the store keeps it.
        String imei = mPreferenceStore.getString(IMEI, "");
        if (null == imei || imei.equals("")) {
            // Math.random() is in [0,1), so the factor is in [1,10) and the product in
            // [1e14,1e15), which gives 15 digits after the cast; for example, 0.5 gives 5.5 × 1e14
            // = 550000000000000.
            long random = (long) ((Math.random() * 9 + 1) * 100000000000000L);

            imei = random + "";
            mPreferenceStore.putString(IMEI, imei);
        }
        return imei;

    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String getVersionName(AppCompatActivity mActivity) {
        PackageManager manager = mActivity.getPackageManager();
        PackageInfo info;
        String version = "";
        // A failed lookup leaves version as the empty string.
        try {
            info = manager.getPackageInfo(mActivity.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return version;
    }

    /**
     * 获取设备的唯一标识，即IMEI
     */

    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        try {
            // On API 26 and later, a missing READ_PHONE_STATE grant returns the random number at
            // once, and with the grant the MEID is read; earlier releases call getDeviceId
            // directly, and a SecurityException there is caught below.
            if (Build.VERSION.SDK_INT >= 26) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return getRandomImei(context);//没有权限读取imei号码的情况下 随机生成一个15位数字
                }
                imei = telephonyManager.getMeid();
            } else {
                imei = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            // Any failure leaves imei null, so control reaches the random fallback.
            LogUtils.d(e);
        }

        if(!TextUtils.isEmpty(imei)){
            return imei;
        }
        else {//没有权限读取imei号码的情况下 随机生成一个15位数字
            return getRandomImei(context);
        }

    }

}
