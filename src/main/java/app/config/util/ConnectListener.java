package app.config.util;

/**
 * Marks the manager as connected before notifying listeners, so isConnected is already true inside
 * them.
 */
public class ConnectListener implements j.a.a.b.a.a_2 {

    private final MqttManager manager;
    private final MqttActionCallback callback;

    public ConnectListener(MqttManager manager, MqttActionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void a(j.a.a.b.a.e_2 asyncActionToken) {
        manager.setConnected(true);
        if (manager.getConnectionListener() != null) {
            manager.getConnectionListener().onConnected();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void a(j.a.a.b.a.e_2 asyncActionToken, Throwable exception) {
        // Non-MQTT causes are wrapped so the callback always gets the same exception type.
        if (callback != null) {
            j.a.a.b.a.n e = exception instanceof j.a.a.b.a.n ? (j.a.a.b.a.n) exception :
                    new j.a.a.b.a.n(exception);
            callback.onError(e);
        }
    }
}
