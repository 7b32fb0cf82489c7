/*
 * Wraps three authenticated requests on SmartPresenter's fetchWithAuth: reading a device shadow by
 * serial number, and reading or writing the bound-device base settings. Each call passes its
 * listener straight through, so the caller chooses the result type T.
 */
package com.calnobex.babylight.intelnet

import android.content.Context
import app.device.BabyLightDevice
import com.calnobex.framework.http.HttpCallback
import com.calnobex.smart.net.SmartPresenter

class BabyPresenter(context: Context) : SmartPresenter(context) {

    fun <T> getDeviceShadow(item: BabyLightDevice, listener: HttpCallback<T>) {
        // deviceSn!! throws when the device has no serial number, before any request is sent.
        val params: Map<String, String> = mapOf("sn" to item.deviceSn!!)
        fetchWithAuth("/api/iot/shadow/get-shadow-by-sn", params, listener)
    }

    fun <T> getBaseSettings(listener: HttpCallback<T>) {
        fetchWithAuth(
            "/api/iot/device/bind/base/settings/get",
            null,
            listener,
        )
    }

    fun <T> setPushSwitch(sw: Int, listener: HttpCallback<T>) {
        val map = mapOf(
            "pushSwitch" to sw,
        )
        fetchWithAuth(
            "/api/iot/device/bind/base/settings/set",
            map,
            listener,
        )
    }

}
