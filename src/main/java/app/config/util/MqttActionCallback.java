/*
 * Reports the outcome of one MqttManager operation; synchronous and asynchronous failures both
 * arrive as an MqttException.
 */
package app.config.util;

import org.eclipse.paho.client.mqttv3.MqttException;

public interface MqttActionCallback {
    void onSuccess();

    void onError(MqttException exception);
}
