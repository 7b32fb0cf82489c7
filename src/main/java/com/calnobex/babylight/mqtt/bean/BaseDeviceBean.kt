/*
 * Holds one device serial number, mutable and null by default.
 */
package com.calnobex.babylight.mqtt.bean

data class BaseDeviceBean(
    var deviceSn: String? = null
)
