/*
 * Caller-side callback for publish success, failure, or a decoded reply.
 */
package app.mqtt2;

import org.eclipse.paho.client.mqttv3.MqttException;

public interface ResponseCallback<T> {

    void onSuccess();

    void onFailure(MqttException exception);

    void onMessage(String topic,T message);

}
