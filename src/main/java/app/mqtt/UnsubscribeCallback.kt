/*
 * Drops the topic from the confirmed list once unsubscribing succeeds; on error the entry stays,
 * so a later unsubscribe sends the request again.
 */
package app.mqtt

import app.config.util.NoOpMqttCallback
import org.eclipse.paho.client.mqttv3.MqttException

class UnsubscribeCallback(private val manager: MqttTopicManager, private val topic: String) :
    NoOpMqttCallback() {
    override fun onSuccess() {
        manager.subscribedTopics.remove(topic)
    }

    override fun onError(mqttException: MqttException) {
    }
}
