/*
 * Forwards every MqttClient call unchanged to the MqttManager it holds and adds no state or logic,
 * so callers can depend on the interface while the manager does the work.
 */
package app.config.util;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttClientWrapper implements MqttClient {

    /**
     * Not null-checked, so a null here fails on the first forwarded call.
     */
    private final MqttManager client;

    public MqttClientWrapper(MqttManager client) {
        this.client = client;
    }

    @Override
    public void connect(MqttActionCallback callback) {
        client.connect(callback);
    }

    @Override
    public void disconnect(MqttActionCallback callback) {
        client.disconnect(callback);
    }

    @Override
    public boolean isConnected() {
        return client.isConnected();
    }

    @Override
    public void subscribe(String topic, int qos, MqttActionCallback callback, MessageListener listener) {
        client.subscribe(topic, qos, callback, listener);
    }

    @Override
    public void unsubscribe(String topic, MqttActionCallback callback) {
        client.unsubscribe(topic, callback);
    }

    @Override
    public void publish(String topic, MqttMessage message, MqttActionCallback callback) {
        client.publish(topic, message, callback);
    }
}
