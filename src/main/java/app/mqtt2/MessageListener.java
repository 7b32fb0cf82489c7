/*
 * Routes each incoming message on one subscribed topic. The payload is decoded with the handler's
 * converter and its request id is read. A message whose id matches a sent request goes to that
 * request's callback; every other message goes to the topic's handler.
 */
package app.mqtt2;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MessageListener implements app.config.util.MessageListener {

    public final MqttClient client;
    public final MessageHandler handler;
    public final String topic;

    public MessageListener(MqttClient client, MessageHandler handler,String topic) {
        this.client = client;
        this.handler = handler;
        this.topic = topic;
    }

    @Override
    public void onMessage(MqttMessage message) {
        MessageConverter converter = handler.getConverter();
        try {
            LogUtils.i("topic = " + topic + ", " + new String(message.getPayload()));
            Object data = converter.fromMessage(message);
            String requestId = converter.getRequestId(data);
            // An empty or null id marks an unsolicited message.
            if (TextUtils.isEmpty(requestId)) {
                handler.onMessage(topic, data);
                return;
            }

            // Removal makes each reply count once: a repeat with the same id, or a reply arriving
            // after its timeout, finds nothing and goes to the handler.
            MqttClient.PendingRequest pendingRequest = client.sentRequests.remove(requestId);
            if (pendingRequest != null && pendingRequest.callback != null) {
                try {
                    LogUtils.i("Request success: " + pendingRequest.request);
                    pendingRequest.callback.onMessage(topic, data);
                } catch (ClassCastException e) {
                    LogUtils.e("Request type cast error: " + pendingRequest.request);
                    pendingRequest.callback.onFailure(new MqttException(MqttException.REASON_CODE_INVALID_MESSAGE));
                }
            } else {
                handler.onMessage(topic, data);
            }
        } catch (Exception e) {
            // Covers decoding failures and exceptions thrown by the handler or a callback. All of
            // them are reported to the handler with this topic.
            LogUtils.e("messageArrived Exception ",e);
            handler.onMessageError(topic, e);
        }
    }
}
