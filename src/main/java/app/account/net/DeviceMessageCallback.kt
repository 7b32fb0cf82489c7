package app.account.net

import app.mqtt2.ResponseCallback
import com.calnobex.babylight.mqtt.bean.DeviceMessageBean
import org.eclipse.paho.client.mqttv3.MqttException

/**
 * Reports device replies for an UpdateCheckTask to its presenter's activity, if one is still
 * attached.
 */
class DeviceMessageCallback(task: UpdateCheckTask) : ResponseCallback<DeviceMessageBean?> {

    private val task: UpdateCheckTask
    override fun onMessage(
        s: String?,
        deviceMessageBean: DeviceMessageBean?
    ) {
        task.presenter.activity?.onSuccess()
    }

    /**
     * Left empty; only a message reply or a failure reaches the activity.
     */
    override fun onSuccess() {}


    override fun onFailure(throwable: MqttException?) {
        task.presenter.activity?.onSuccess(throwable?.message.orEmpty())
    }

    init {
        this.task = task
    }
}
