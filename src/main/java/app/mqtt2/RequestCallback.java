/*
 * Wraps a ResponseCallback and doubles as the Disposable returned to callers. Disposing only sets
 * a flag that drops every later event; the request itself is still sent, tracked and timed out.
 */
package app.mqtt2;

import io.reactivex.disposables.Disposable;

import org.eclipse.paho.client.mqttv3.MqttException;

public class RequestCallback<T>  implements Disposable {

    public ResponseCallback<T> callback;
    public boolean disposed;

    public RequestCallback(ResponseCallback<T> callback) {
        this.callback = callback;
    }

    public void onFailure(MqttException exception) {
        if (!isDisposed()) {
            callback.onFailure(exception);
        }
    }

    @Override
    public void dispose() {
        disposed = true;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    public void onSuccess() {
        if (!isDisposed()) {
            callback.onSuccess();
        }
    }

    public void onMessage(String topic, T message) {
        if (!isDisposed()) {
            callback.onMessage(topic,message);
        }
    }
}
