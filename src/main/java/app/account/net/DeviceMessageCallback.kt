package app.account.net

import app.mqtt2.ResponseCallback
import com.calnobex.babylight.mqtt.bean.DeviceMessageBean
import org.eclipse.paho.client.mqttv3.MqttException

/**
 * Reports device replies for an UpgradeCommandTask to its presenter's activity, if one is still
 * attached.
 */
class DeviceMessageCallback(task: UpgradeCommandTask) : ResponseCallback<DeviceMessageBean?> {

    private val task: UpgradeCommandTask
    override fun onMessage(
        topic: String?,
        deviceMessageBean: DeviceMessageBean?
    ) {
        task.presenter.activity?.onSuccess()
    }

    /**
     * Left empty; only a message reply or a failure reaches the activity.
     */
    override fun onSuccess() {}


    override fun onFailure(exception: MqttException?) {
        task.presenter.activity?.onSuccess(exception?.message.orEmpty())
    }

    init {
        this.task = task
    }
}
