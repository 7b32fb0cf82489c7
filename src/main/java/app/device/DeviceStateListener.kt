/*
 * Handles a state request reply. It copies the reported state into the device's state model and
 * passes the state's noise file id to the status listener. Send failures are ignored.
 */
package app.device

import app.device2.JsonUtils
import app.mqtt2.ResponseCallback
import com.calnobex.babylight.mqtt.bean.DeviceMessageBean
import org.eclipse.paho.client.mqttv3.MqttException

class DeviceStateListener(val task: DeviceStateTask) : ResponseCallback<DeviceMessageBean> {
    override fun onSuccess() {}

    override fun onFailure(exception: MqttException?) {}

    override fun onMessage(topic: String?, bean: DeviceMessageBean?) {
        JsonUtils.toJson(bean!!.state, 1)
        task.device.mDeviceState?.setModel(bean.state)
        task.device.mStatusListener?.onLoveStateChanged(bean.state.while_noise_file_id)
    }
}
