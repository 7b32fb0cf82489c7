package app.config.util;

/**
 * Callback that ignores both success and error.
 */
public class NoOpMqttCallback implements MqttActionCallback {

    @Override
    public void onSuccess() {
        // do nothing
    }

    @Override
    public void onError(j.a.a.b.a.n exception) {
        // do nothing
    }
}
