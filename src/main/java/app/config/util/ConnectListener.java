/*
 * Handles the result of one asynchronous connect started by MqttManager.connect. On success it
 * marks the manager connected, then tells the manager's connection listener and the caller's
 * callback; on failure it reports only to the callback.
 */
package app.config.util;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

public class ConnectListener implements IMqttActionListener {

    private final MqttManager manager;
    private final MqttActionCallback callback;

    public ConnectListener(MqttManager manager, MqttActionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        // Set before the listeners run, so the flag is already true when an onConnected handler
        // checks isConnected.
        manager.setConnected(true);
        if (manager.getConnectionListener() != null) {
            manager.getConnectionListener().onConnected();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        if (callback != null) {
            // A failure leaves the connected flag and the connection listener untouched; a
            // Throwable that is not an MqttException is wrapped so the callback gets one type.
            MqttException e = exception instanceof MqttException ? (MqttException) exception :
                    new MqttException(exception);
            callback.onError(e);
        }
    }
}
