/*
 * Reply handler for DeviceMessageSendWithListenerTask. A reply updates the task's device using its
 * control flag, then reports success to the task's listener. A send failure reports the error text
 * instead.
 */
package app.device

import app.mqtt2.ResponseCallback
import com.calnobex.babylight.mqtt.bean.DeviceMessageBean
import org.eclipse.paho.client.mqttv3.MqttException

class DeviceMessageSendListener(val task: DeviceMessageSendWithListenerTask) : ResponseCallback<DeviceMessageBean> {
    override fun onSuccess() {}

    override fun onFailure(exception: MqttException?) {
        // No exception or no message gives an empty text.
        task.listener.onError(exception?.message ?: "")
    }

    override fun onMessage(topic: String?, bean: DeviceMessageBean?) {
        task.device.changeByMessage(bean, task.control)
        task.listener.onSuccess()
    }
}
