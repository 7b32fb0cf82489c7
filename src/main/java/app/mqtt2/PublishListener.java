package app.mqtt2;

import app.config.util.MqttActionCallback;

import com.blankj.utilcode.util.LogUtils;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Handles the publish result of one request.
 */
public class PublishListener implements MqttActionCallback {

    public final MqttClient client;
    public final Request request;
    public final RequestCallback callback;

    public PublishListener(MqttClient client, Request request, RequestCallback callback) {
        this.client = client;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        LogUtils.d("Request publish success: " + request);
        // Requests awaiting a reply stay in sentRequests after the publish, to be completed by a
        // matching response or by their timeout.
        if (!request.awaitsReply) {
            client.sentRequests.remove(request.requestId);
            if (callback != null) {
                LogUtils.i("Request success: " + request);
                callback.onSuccess();
            }
        }
    }

    @Override
    public void onError(MqttException exception) {
        LogUtils.e("Request publish error: " + request);
        // On a publish error the request is removed whether or not it awaits a reply, so a later
        // timeout finds nothing to fail.
        client.sentRequests.remove(request.requestId);
        if (callback != null) {
            LogUtils.e("Request error: " + request, exception);
            callback.onFailure(exception);
        }
    }
}
