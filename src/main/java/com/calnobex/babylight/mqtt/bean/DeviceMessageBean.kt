/*
 * Carries one device message: method code, flow number, timestamp and status.
 */
package com.calnobex.babylight.mqtt.bean

import app.mqtt.device.DeviceStatusBean

data class DeviceMessageBean(val method:Int,val flownum:String,val timestamp:String,val state: DeviceStatusBean)
