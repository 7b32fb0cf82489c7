/*
 * Relays the outcome of one publish to the caller's callback and changes no manager state; a
 * failure that is not an MqttException is wrapped first, and a null callback drops the result.
 */
package app.config.util;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

public class PublishListener implements IMqttActionListener {
    private final MqttManager manager;
    private final MqttActionCallback callback;

    public PublishListener(MqttManager manager, MqttActionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        // For QoS 0 the client counts the message as done once it is sent, so success here does
        // not mean any receiver got it.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        if (callback != null) {
            MqttException e = exception instanceof MqttException ? (MqttException) exception :
                    new MqttException(exception);
            callback.onError(e);
        }
    }
}
