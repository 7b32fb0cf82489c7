package app.mqtt

import app.config.util.NoOpMqttCallback
import app.mqtt.device.DeviceIdHolder
import j.a.a.b.a.n
import j.b.a.e_2

class SubscribeCallback(private val manager: MqttTopicManager, private val topic: String) :
    NoOpMqttCallback() {
    override fun onSuccess() {
        manager.subscribedTopics.add(topic)
        e_2.a().b(DeviceIdHolder(topic))
    }

    override fun onError(mqttException: n) {
    }
}
