/*
 * Passes the result of a device topic subscription to the listener held by its
 * DeviceSubscribeTask, then logs it with that task's serial. That listener is called first and
 * must not be null.
 */
package app.device3;

import app.config.util.MqttActionCallback;

import com.blankj.utilcode.util.LogUtils;

import org.eclipse.paho.client.mqttv3.MqttException;

public class DeviceSubscribeListener implements MqttActionCallback {

    public final DeviceSubscribeTask task;

    public DeviceSubscribeListener(DeviceSubscribeTask task) {
        this.task = task;
    }

    @Override
    public void onError(MqttException exception) {
        task.listener.onError(exception);
        LogUtils.e("subscribe DeviceTopic failed! " + task.sn);
    }

    @Override
    public void onSuccess() {
        task.listener.onSuccess();
        LogUtils.i("subscribe DeviceTopic Success! " + task.sn);
    }
}
