package app.device

import app.mqtt2.ResponseCallback
import com.calnobex.babylight.mqtt.bean.DeviceMessageBean
import org.eclipse.paho.client.mqttv3.MqttException

/**
 * Feeds each reply into the device state, using the task's control flag.
 */
class DeviceMessageListener(val task: DeviceMessageTask) : ResponseCallback<DeviceMessageBean> {
    override fun onSuccess() {}

    override fun onFailure(e: MqttException?) {}

    override fun onMessage(topic: String?, bean: DeviceMessageBean?) {
        task.device.changeByMessage(bean, task.control)
    }
}
