package app.config.util;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * The MQTT operations the app uses; results come back through MqttActionCallback.
 */
public interface MqttClient {

    void connect(MqttActionCallback callback);

    void disconnect(MqttActionCallback callback);

    /**
     * The only synchronous query; the other calls report back through their callback.
     */
    boolean isConnected();

    /**
     * callback reports the subscribe action itself; listener receives the topic's messages.
     */
    void subscribe(String topic, int qos, MqttActionCallback callback, MessageListener listener);

    void unsubscribe(String topic, MqttActionCallback callback);

    void publish(String topic, MqttMessage message, MqttActionCallback callback);
}
