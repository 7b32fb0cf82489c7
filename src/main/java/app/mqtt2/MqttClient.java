/*
 * Connection manager on top of MqttClientWrapper that keeps a four-value state and publishes
 * requests only while connected. A request sent while disconnected is queued in pendingRequests
 * and triggers a connect, and completeConnect later publishes the queue. Published requests wait
 * in sentRequests until the publish listener, a matching reply in MessageListener, or the
 * RequestJob timeout completes them. Unexpected drops reconnect at once the first time and after
 * 10 s on later attempts.
 */
package app.mqtt2;

import android.content.Context;
import android.os.Bundle;

import app.config.util.ConnectionListener;
import app.config.util.MqttActionCallback;
import app.config.util.MqttClientWrapper;
import app.config.util.MqttManager;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import com.blankj.utilcode.util.LogUtils;

import io.reactivex.disposables.Disposable;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MqttClient extends MqttClientWrapper implements ConnectionListener {

    /**
     * Requests waiting for a connection, keyed by request id. completeConnect publishes them,
     * ConnectListener fails them on a failed connect, and disconnect drops them without callbacks.
     */
    public final Map<String, PendingRequest> pendingRequests = new ConcurrentHashMap<>();
    /**
     * Published requests awaiting a publish result, a reply or a timeout. Entries are registered
     * before publishing.
     */
    public final Map<String, PendingRequest> sentRequests = new ConcurrentHashMap<>();

    public JobManager jobManager;
    public final MqttJobCreator jobCreator = new MqttJobCreator(this);
    /**
     * Zero makes scheduleReconnect reconnect immediately. Each reconnect or forced reconnect adds
     * one and completeConnect resets it, so only the first drop after a good connection reconnects
     * at once.
     */
    public int reconnectAttempts;
    /**
     * Last scheduled reconnect job. disconnect cancels it, and so does sendRequest before forcing
     * a reconnect.
     */
    public int reconnectJobId;

    /**
     * Starts DISCONNECTED. connect sets CONNECTING, onConnected sets CONNECTED, disconnect sets
     * DISCONNECTING and onDisconnected sets DISCONNECTED.
     */
    public int state = DISCONNECTED;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final int DISCONNECTING = 3;
    private static final int DISCONNECTED = 4;

    public MqttClient(Context context, MqttManager config) {
        super(config);
        jobManager = JobManager.create(context);
        jobManager.addJobCreator(jobCreator);
    }

    public final String getStateName() {
        switch (state) {
            case CONNECTING:
                return "CONNECTING";
            case CONNECTED:
                return "CONNECTED";
            case DISCONNECTING:
                return "DISCONNECTING";
            case DISCONNECTED:
                return "DISCONNECTED";
        }
        return null;
    }

    public final void reconnectNow() {
        LogUtils.i("Reconnect to mqtt broker.");
        reconnectAttempts++;
        this.connect(null);
    }

    public void stop() {
        LogUtils.i("VavaMqttClientService  stop");
        // Cancels every job of this JobManager, so request timeouts stop firing as well as
        // reconnects.
        jobManager.cancelAll();
        disconnect(null);
    }

    @Override
    public void onConnected() {
        LogUtils.i(" mqtt connected");
        state = CONNECTED;
    }

    @Override
    public void onDisconnected() {
        LogUtils.i(" mqtt disconnected " + state);
        int oldState = state;
        state = DISCONNECTED;
        // Only a drop that was not requested reconnects; a drop that follows disconnect stays
        // down.
        if (oldState != DISCONNECTING) {
            scheduleReconnect();
        }
    }

    @Override
    public void disconnect(MqttActionCallback listener) {
        LogUtils.i("disconnect to mqtt " + state);
        if (state == DISCONNECTING || state == DISCONNECTED) {
            return;
        }
        LogUtils.i("start disconnect mqtt");
        state = DISCONNECTING;
        jobManager.cancel(reconnectJobId);
        // Queued and sent requests are forgotten without any callback, and their timeout jobs
        // later find nothing.
        pendingRequests.clear();
        sentRequests.clear();
        super.disconnect(listener);
    }

    public final void completeConnect(MqttActionCallback listener) {
        reconnectAttempts = 0;
        if (listener != null) {
            listener.onSuccess();
        }
        if (pendingRequests.isEmpty()) {
            return;
        }
        // The RequestCallback-typed overload is chosen here, so each entry is published directly
        // with no state check. Its new timeout job adds to the one scheduled when it was queued.
        // With a 10 000 ms timeout, a request queued at 0 s and connected at 4 s is failed at 10 s
        // if still unanswered; the second job finds nothing at 14 s.
        for (Map.Entry<String, PendingRequest> entry : pendingRequests.entrySet()) {
            sendRequest(entry.getValue().request, entry.getValue().callback);
            scheduleRequestJob(entry.getValue().request);
        }
        pendingRequests.clear();
    }

    @Override
    public void connect(MqttActionCallback listener) {
        LogUtils.i("connect to mqtt " + state);
        // Calls made while connecting or connected are ignored, so repeated reconnect triggers do
        // not stack.
        if (state == CONNECTING || state == CONNECTED) {
            return;
        }
        LogUtils.i("start connect mqtt");
        state = CONNECTING;
        super.connect(new ConnectListener(this, listener));
    }

    /**
     * The returned RequestCallback is the Disposable. Disposing it silences the callback, but the
     * request is still sent and timed out.
     */
    public <T> Disposable sendRequest(Request request, ResponseCallback<T> callback) {
        LogUtils.d("New request: " + request, new String(request.payload) + " topic:" + request.topic);

        RequestCallback<T> requestCallback = new RequestCallback<>(callback);
        // If the flag says connected but the underlying client is not, the state is downgraded.
        // This makes the request queue and forces a reconnect; a connect in flight is left to
        // finish and send the queue.
        if (state == CONNECTED && !isConnected()) {
            state = DISCONNECTED;
        }
        if (state == CONNECTED) {
            sendRequest(request, requestCallback);
        } else {
            LogUtils.d("Mqtt state: " + getStateName() + ", pend the request: " + request);
            pendingRequests.put(request.requestId, new PendingRequest(request, requestCallback));
            // While CONNECTING, the request just waits for that connect to finish. Otherwise any
            // scheduled reconnect is cancelled and a connect starts now.
            if (state == DISCONNECTING || state == DISCONNECTED) {
                jobManager.cancel(reconnectJobId);
                forceReconnect();
            }
        }
        // Scheduled in both branches, so a queued request's timeout counts from this call.
        scheduleRequestJob(request);
        return requestCallback;
    }

    public final void scheduleReconnect() {
        // The first call after a good connection reconnects immediately. Later calls schedule an
        // exact 10 000 ms job that replaces any reconnect job already scheduled.
        if (reconnectAttempts == 0) {
            reconnectNow();
        } else {
            JobRequest.Builder builder = new JobRequest.Builder("MqttReconnectJob");
            builder.setUpdateCurrent(true);
            builder.setExact(10_000L);
            JobRequest request = builder.build();
            request.schedule();
            reconnectJobId = request.getJobId();
            LogUtils.i("Schedule a reconnect job in " + 10_000 + " ms");
        }
    }

    public final void forceReconnect() {
        LogUtils.i("Force reconnect to mqtt broker.");
        reconnectAttempts++;
        this.connect(null);
    }

    public final void sendRequest(Request request, RequestCallback callback) {
        // Registered before publishing so that both the publish listener and an early reply find
        // the entry.
        sentRequests.put(request.requestId, new PendingRequest(request, callback));
        MqttMessage message = new MqttMessage();
        message.setPayload(request.payload);
        message.setQos(request.qos);
        super.publish(request.topic, message, new PublishListener(this, request, callback));
    }

    public final void scheduleRequestJob(Request request) {
        Bundle bundle = new Bundle();
        bundle.putString("requestId", request.requestId);

        JobRequest.Builder builder = new JobRequest.Builder("MqttRequestJob");
        builder.setUpdateCurrent(false);
        builder.setExact(request.timeout);
        builder.setTransientExtras(bundle);
        JobRequest jobRequest = builder.build();
        jobRequest.schedule();
    }

    public final void timeoutRequest(String requestId) {
        // Looks in the queue first, then in the sent map. After removal, a late reply with this id
        // goes to the topic's handler.
        PendingRequest pendingRequest = pendingRequests.remove(requestId);
        if (pendingRequest == null) {
            pendingRequest = sentRequests.remove(requestId);
        }
        if (pendingRequest != null && pendingRequest.callback != null) {
            LogUtils.e("Request timeout: " + pendingRequest.request);
            pendingRequest.callback.onFailure(new MqttException(MqttException.REASON_CODE_CLIENT_TIMEOUT));
        }
    }


    public <T> void subscribeWithHandler(String topic, int qos, MqttActionCallback listener, MessageHandler<T> handler) {
        super.subscribe(topic, qos, listener, new MessageListener(this, handler, topic));
    }


    static final class PendingRequest {
        public Request request;
        public RequestCallback callback;

        public PendingRequest(Request request, RequestCallback callback) {
            this.request = request;
            this.callback = callback;
        }
    }

}
