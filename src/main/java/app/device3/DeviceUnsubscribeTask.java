/*
 * Runnable that unsubscribes one device's topic. The name is built exactly as when subscribing, so
 * the two match, and the result goes through a DeviceUnsubscribeListener.
 */
package app.device3;

import app.config.util.MqttActionCallback;
import app.mqtt.MqttManager;

public final class DeviceUnsubscribeTask implements Runnable {

    public final String sn;
    public final MqttActionCallback listener;

    public DeviceUnsubscribeTask(String sn, MqttActionCallback listener) {
        this.sn = sn;
        this.listener = listener;
    }

    @Override
    public void run() {
        //取消订阅
        String topic = DeviceTopics.getTopicTemplate().replace("SN", sn);
        MqttManager.getInstance().unsubscribe(topic, new DeviceUnsubscribeListener(this));
    }

}
