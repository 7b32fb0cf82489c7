/*
 * Response callback that ignores success, failure and every message; DeviceMessageSendTask passes
 * it when no reply handling is wanted.
 */
package app.device

import app.mqtt2.ResponseCallback
import com.calnobex.babylight.mqtt.bean.DeviceMessageBean
import org.eclipse.paho.client.mqttv3.MqttException

class EmptyMessageListener : ResponseCallback<DeviceMessageBean> {
    override fun onSuccess() {}

    override fun onFailure(exception: MqttException?) {}

    override fun onMessage(topic: String?, bean: DeviceMessageBean?) {}
}
