package app.mqtt.device

import com.calnobex.babylight.mqtt.bean.DeviceMessageBean

class DeviceMessage(var topic: String, var message: DeviceMessageBean?) {
    val deviceId: String
        get() {
            // The serial: the text after the last slash of /iot/get/SN.
            val i = topic.lastIndexOf("/") + 1
            return topic.substring(i)
        }
}
