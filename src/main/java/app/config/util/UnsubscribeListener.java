package app.config.util;

/**
 * The local listener is removed only after the broker confirms.
 */
public class UnsubscribeListener implements j.a.a.b.a.a_2 {
    private final MqttManager manager;
    private final String topic;
    private final MqttActionCallback callback;

    public UnsubscribeListener(MqttManager manager, String topic, MqttActionCallback callback) {
        this.manager = manager;
        this.topic = topic;
        this.callback = callback;
    }

    @Override
    public void a(j.a.a.b.a.e_2 asyncActionToken) {
        manager.getSubscriptions().remove(topic);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void a(j.a.a.b.a.e_2 asyncActionToken, Throwable exception) {
        // On failure the topic stays registered.
        if (callback != null) {
            j.a.a.b.a.n e = exception instanceof j.a.a.b.a.n ? (j.a.a.b.a.n) exception :
                    new j.a.a.b.a.n(exception);
            callback.onError(e);
        }
    }
}
