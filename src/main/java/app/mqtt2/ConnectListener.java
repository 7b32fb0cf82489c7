/*
 * Handles the result of a connect attempt started by MqttClient. Success publishes queued requests
 * through completeConnect. Failure may request a token refresh, may handle an already-connected
 * session by disconnecting, or else marks the client disconnected, tells the caller and fails
 * every queued request with a timeout error.
 */
package app.mqtt2;

import app.config.util.MqttActionCallback;
import app.bean.wrapper.TokenRefreshEvent;

import com.blankj.utilcode.util.LogUtils;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class ConnectListener implements MqttActionCallback {

    public final MqttClient client;
    public final MqttActionCallback listener;

    public ConnectListener(MqttClient client, MqttActionCallback listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        client.completeConnect(listener);
    }

    @Override
    public void onError( MqttException exception) {
        LogUtils.i("onFailure", exception);
        // mqtt token 失效
        if (exception.getReasonCode() == MqttException.REASON_CODE_FAILED_AUTHENTICATION || exception.getReasonCode() == MqttException.REASON_CODE_NOT_AUTHORIZED) {
            // Auth failures still fall through to the generic failure steps below after the event
            // is posted.
            EventBus.getDefault().post(new TokenRefreshEvent());
            LogUtils.i("token 失效", exception);
        }

        // This path returns before the caller's listener or the queue is touched. The disconnect
        // it starts clears the queue itself.
        if (exception.getReasonCode() == MqttException.REASON_CODE_CLIENT_CONNECTED) {
            LogUtils.i(" 已连接异常", exception);
            client.disconnect(new DisconnectListener(this));
            return;
        }

        // Runs before the queue is failed. It sets DISCONNECTED and, unless a disconnect was
        // requested, schedules a reconnect.
        client.onDisconnected();

        if (listener != null) {
            listener.onError(exception);
        }

        // Reply all pending requests with error
        for (Map.Entry entry : client.pendingRequests.entrySet()) {
            ((MqttClient.PendingRequest) entry.getValue()).callback.onFailure(new MqttException(MqttException.REASON_CODE_CLIENT_TIMEOUT));
        }
        client.pendingRequests.clear();
    }
}
