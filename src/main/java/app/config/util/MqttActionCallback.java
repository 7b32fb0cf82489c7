package app.config.util;

/**
 * Result of one asynchronous MQTT action.
 */
public interface MqttActionCallback {
    void onSuccess();

    void onError(j.a.a.b.a.n exception);
}
