/*
 * Handles the result of one asynchronous disconnect. On success it logs, clears the manager's
 * connected flag, fires onDisconnected and then the caller's callback; on failure only the
 * callback hears of it, wrapped as an MqttException.
 */
package app.config.util;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import com.blankj.utilcode.util.LogUtils;

public class DisconnectListener implements IMqttActionListener {
    private final MqttManager manager;
    private final MqttActionCallback callback;

    public DisconnectListener(MqttManager manager, MqttActionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        LogUtils.i("MqttAndroidClient disconnect.");
        // The flag stays true until this runs, so while the disconnect is pending isConnected
        // depends on the client's own state.
        manager.setConnected(false);
        if (manager.getConnectionListener() != null) {
            manager.getConnectionListener().onDisconnected();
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
