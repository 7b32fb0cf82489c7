/*
 * Runnable that subscribes to one device's topic, with a DeviceSubscribeListener for the result
 * and a codec-backed message listener for incoming data. With the default template and serial ABC,
 * the topic is /iot/get/ABC.
 */
package app.device3;

import app.config.util.MqttActionCallback;
import app.mqtt.MqttManager;

public final class DeviceSubscribeTask implements Runnable {
    public final String sn;
    public final MqttActionCallback listener;

    public DeviceSubscribeTask(String sn, MqttActionCallback listener) {
        this.sn = sn;
        this.listener = listener;
    }

    @Override
    public void run() {
        //订阅
        String topic = DeviceTopics.getTopicTemplate().replace("SN", sn);
        MqttManager.getInstance().subscribe(topic, new DeviceSubscribeListener(this), new DeviceMessageListener(this, new DeviceTopicConverter(this)));
    }
}
