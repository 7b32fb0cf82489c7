/*
 * Handles the result of an MQTT connect attempt: a failure is only logged, while success rebuilds
 * the subscriptions.
 */
package app.mqtt

import app.config.util.NoOpMqttCallback
import com.blankj.utilcode.util.LogUtils
import org.eclipse.paho.client.mqttv3.MqttException

class ConnectCallback(private val manager: MqttTopicManager) : NoOpMqttCallback() {
    override fun onError(mqttException: MqttException) {
        LogUtils.e("connect mqtt onFailure: ")
    }

    override fun onSuccess() {
        LogUtils.i("connect mqtt onSuccess: ")
        // The record is cleared first so that subscribe does not skip topics recorded on an
        // earlier connection.
        manager.clearSubscribedTopics()
        manager.subscribeAll()
    }
}
