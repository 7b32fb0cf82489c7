package app.config.util;

/**
 * The manager is held but not used; success and failure go straight to the callback.
 */
public class PublishListener implements j.a.a.b.a.a_2 {
    private final MqttManager manager;
    private final MqttActionCallback callback;

    public PublishListener(MqttManager manager, MqttActionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void a(j.a.a.b.a.e_2 asyncActionToken) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void a(j.a.a.b.a.e_2 asyncActionToken, Throwable exception) {
        if (callback != null) {
            // Non-MQTT causes are wrapped in the MQTT exception type.
            j.a.a.b.a.n e = exception instanceof j.a.a.b.a.n ? (j.a.a.b.a.n) exception :
                    new j.a.a.b.a.n(exception);
            callback.onError(e);
        }
    }
}
