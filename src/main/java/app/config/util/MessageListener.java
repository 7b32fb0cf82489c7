/*
 * Receives each message whose topic matches the filter it was subscribed with, on MqttManager's
 * callback thread.
 */
package app.config.util;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public interface MessageListener {
    void onMessage(MqttMessage message);
}
