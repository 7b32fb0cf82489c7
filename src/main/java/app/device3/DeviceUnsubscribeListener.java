/*
 * Passes the result of unsubscribing a device topic to the listener of its DeviceUnsubscribeTask.
 * It logs first, then calls that listener, which must not be null.
 */
package app.device3;

import app.config.util.NoOpMqttCallback;

import com.blankj.utilcode.util.LogUtils;

import org.eclipse.paho.client.mqttv3.MqttException;

public class DeviceUnsubscribeListener extends NoOpMqttCallback {

    public final DeviceUnsubscribeTask task;

    public DeviceUnsubscribeListener(DeviceUnsubscribeTask task) {
        this.task = task;
    }

    @Override
    public void onError(MqttException exception) {
        LogUtils.e("unsubscribe DeviceTopic Failed!" + task.sn);
        task.listener.onError(exception);
    }

    @Override
    public void onSuccess() {
        LogUtils.i("unsubscribe DeviceTopic Success! " + task.sn);
        task.listener.onSuccess();
    }
}
