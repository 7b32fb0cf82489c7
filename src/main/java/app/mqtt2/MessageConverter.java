/*
 * Decodes MQTT messages into T and reads the id that matches replies to requests.
 */
package app.mqtt2;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public interface MessageConverter<T> {

    String getRequestId(T message);

    T fromMessage(MqttMessage message);
}
