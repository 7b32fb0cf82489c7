/*
 * Builds update-check requests. The firmware check wraps one sn and version pair in an upgrades
 * array, while the app check sends this app's version name and device id.
 */
package com.calnobex.smart.net

import android.content.Context

import app.device2.DeviceInfo

import com.calnobex.framework.http.HttpCallback

open class OTAPresenter(context: Context) : SmartPresenter(context) {

    // 检查固件升级
    fun <T> checkFirmwareUpgrade(deviceSn: String, versionName: String, callback: HttpCallback<T>) {
        val upgradeInfo = mapOf(
            "sn" to deviceSn,
            "version" to versionName
        )
        // The upgrades value is always a one-element array holding this single map.
        val upgradeList = Array(1) { upgradeInfo }

        val params = mapOf(
            "upgrades" to upgradeList
        )

        this.fetchWithAuth("/api/ota/upgrade/app/firmware", params, callback)
    }

    // OTA升级检测
    fun <T> checkAppUpgrade(callback: HttpCallback<T>) {
        val params = mapOf(
            "version" to DeviceInfo.getVersionName(context),
            "imei" to DeviceInfo.getDeviceId(context)
        )
        // Uses fetchPublic rather than fetchWithAuth, unlike every other request in these
        // presenters.
        this.fetchPublic("/api/ota/upgrade/app", params, callback)
    }
}
