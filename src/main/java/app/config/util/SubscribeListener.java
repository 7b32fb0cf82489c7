/*
 * Finishes one subscribe after the broker replies. On success it logs the token's response,
 * registers the message listener in the manager's subscription map under the subscribed filter,
 * then signals the caller; on failure nothing is registered and the caller gets an MqttException.
 */
package app.config.util;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import com.blankj.utilcode.util.LogUtils;

public class SubscribeListener implements IMqttActionListener {
    private final MqttManager manager;
    private final MessageListener listener;
    private final String topic;
    private final MqttActionCallback callback;

    public SubscribeListener(MqttManager manager, MessageListener listener, String topic, MqttActionCallback callback) {
        this.manager = manager;
        this.listener = listener;
        this.topic = topic;
        this.callback = callback;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        LogUtils.i("subscribe Response " + asyncActionToken.getResponse());
        if (listener != null) {
            // Keyed by the filter string exactly as passed, so subscribing the same filter again
            // replaces the earlier listener, and a null listener leaves the broker subscription
            // without local dispatch.
            manager.getSubscriptions().put(topic, listener);
        }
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
