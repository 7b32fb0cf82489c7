package app.config.util;

import com.blankj.utilcode.util.LogUtils;

/**
 * On success, clears the connected flag first and then notifies the connection listener and the
 * callback.
 */
public class DisconnectListener implements j.a.a.b.a.a_2 {
    private final MqttManager manager;
    private final MqttActionCallback callback;

    public DisconnectListener(MqttManager manager, MqttActionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void a(j.a.a.b.a.e_2 asyncActionToken) {
        LogUtils.i("MqttAndroidClient disconnect.");
        manager.setConnected(false);
        if (manager.getConnectionListener() != null) {
            manager.getConnectionListener().onDisconnected();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void a(j.a.a.b.a.e_2 asyncActionToken, Throwable exception) {
        // A failed disconnect leaves the connected flag unchanged.
        if (callback != null) {
            j.a.a.b.a.n e = exception instanceof j.a.a.b.a.n ? (j.a.a.b.a.n) exception :
                    new j.a.a.b.a.n(exception);
            callback.onError(e);
        }
    }
}
