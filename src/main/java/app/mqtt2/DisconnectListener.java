/*
 * Finishes a disconnect started by ConnectListener by reporting it to the client. Since disconnect
 * set DISCONNECTING before the broker call, onDisconnected then schedules no reconnect.
 */
package app.mqtt2;

import app.config.util.MqttActionCallback;

import org.eclipse.paho.client.mqttv3.MqttException;

public class DisconnectListener implements MqttActionCallback {
    public final ConnectListener connectListener;

    public DisconnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    @Override
    public void onSuccess() {
        connectListener.client.onDisconnected();
    }

    @Override
    public void onError(MqttException exception) {

    }
}
