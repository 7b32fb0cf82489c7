package app.mqtt.device

import com.calnobex.babylight.mqtt.bean.DeviceMessageBean

class DeviceMessage(var topic: String, var message: DeviceMessageBean?) {
    val deviceId: String
        get() {
            // Takes the text after the first slash; with no slash, indexOf gives -1, so the whole
            // topic is returned.
            val i = topic.indexOf("/") + 1
            return topic.substring(i)
        }
}
