/*
 * Ignores both outcomes; passing it behaves like passing null, since MqttManager and its listeners
 * null-check every callback.
 */
package app.config.util;

import org.eclipse.paho.client.mqttv3.MqttException;

public class NoOpMqttCallback implements MqttActionCallback {

    @Override
    public void onSuccess() {
        // do nothing
    }

    @Override
    public void onError(MqttException exception) {
        // do nothing
    }
}
