package app.mqtt.codec

import app.mqtt2.MessageConverter
import com.calnobex.babylight.mqtt.bean.DeviceMessageBean
import com.google.gson.Gson
import org.eclipse.paho.client.mqttv3.MqttMessage

/**
 * Decodes the JSON of a device topic message; its flownum is the id of the request it answers.
 */
open class DeviceMessageCodec : MessageConverter<DeviceMessageBean> {

    override fun getRequestId(message: DeviceMessageBean): String? = message.flownum

    /**
     * The payload is read as UTF-8 text; malformed JSON makes Gson throw.
     */
    override fun fromMessage(message: MqttMessage): DeviceMessageBean =
        Gson().fromJson(String(message.payload), DeviceMessageBean::class.java)
}
