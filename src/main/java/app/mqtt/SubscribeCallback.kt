/*
 * After a successful subscription, records the topic as confirmed and posts a DeviceIdHolder for
 * it on the default EventBus. Errors are ignored, so the topic stays unconfirmed and is retried on
 * the next subscribe.
 */
package app.mqtt

import app.config.util.NoOpMqttCallback
import app.mqtt.device.DeviceIdHolder
import org.eclipse.paho.client.mqttv3.MqttException
import org.greenrobot.eventbus.EventBus

class SubscribeCallback(private val manager: MqttTopicManager, private val topic: String) :
    NoOpMqttCallback() {
    override fun onSuccess() {
        manager.subscribedTopics.add(topic)
        EventBus.getDefault().post(DeviceIdHolder(topic))
    }

    override fun onError(mqttException: MqttException) {
    }
}
