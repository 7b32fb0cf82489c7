package app.device

import app.mqtt2.ResponseCallback
import com.calnobex.babylight.mqtt.bean.DeviceMessageBean
import org.eclipse.paho.client.mqttv3.MqttException

/**
 * Reports the reply to the caller, but only after the device state has been updated.
 */
class DeviceMessageSendListener(val task: DeviceMessageSendWithListenerTask) : ResponseCallback<DeviceMessageBean> {
    override fun onSuccess() {}

    override fun onFailure(exception: MqttException?) {
        // The message may be null when the exception is null.
        task.listener.onError3(exception?.message)
    }

    override fun onMessage(topic: String?, bean: DeviceMessageBean?) {
        task.device.changeByMessage(bean, task.flag)
        task.listener.onSuccess2()
    }
}
