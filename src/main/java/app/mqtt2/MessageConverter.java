package app.mqtt2;

import j.a.a.b.a.MqttMessage;

/**
 * Decodes MQTT messages and extracts the request id that MessageListener uses for matching.
 */
public interface MessageConverter<T> {

    /**
     * Returns the request id; an empty result marks the message as unsolicited.
     */
    String getTopicName(T message);

    T fromMessage(MqttMessage message);
}
