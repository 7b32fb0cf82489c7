/*
 * Finishes one unsubscribe: on success it drops the listener stored under that filter and signals
 * the caller; on failure the listener stays registered and the caller gets an MqttException.
 */
package app.config.util;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

public class UnsubscribeListener implements IMqttActionListener {
    private final MqttManager manager;
    private final String topic;
    private final MqttActionCallback callback;

    public UnsubscribeListener(MqttManager manager, String topic, MqttActionCallback callback) {
        this.manager = manager;
        this.topic = topic;
        this.callback = callback;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        // Removal uses the exact filter string, so an unknown filter is a no-op; once removed,
        // messageArrived no longer reaches that listener through this filter.
        manager.getSubscriptions().remove(topic);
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
