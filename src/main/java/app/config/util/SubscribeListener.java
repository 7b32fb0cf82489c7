package app.config.util;

import com.blankj.utilcode.util.LogUtils;

/**
 * The listener is registered only after the broker confirms the subscription, so messages that
 * arrive earlier are not dispatched.
 */
public class SubscribeListener implements j.a.a.b.a.a_2 {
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
    public void a(j.a.a.b.a.e_2 asyncActionToken) {
        LogUtils.i("subscribe Response " + asyncActionToken.b());
        if (listener != null) {
            // A later subscribe to the same topic replaces the earlier listener.
            manager.getSubscriptions().put(topic, listener);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void a(j.a.a.b.a.e_2 asyncActionToken, Throwable exception) {
        if (callback != null) {
            j.a.a.b.a.n e = exception instanceof j.a.a.b.a.n ? (j.a.a.b.a.n) exception :
                    new j.a.a.b.a.n(exception);
            callback.onError(e);
        }
    }
}
