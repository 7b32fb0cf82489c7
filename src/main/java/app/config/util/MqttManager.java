/*
 * Owns one Paho MqttAsyncClient built from MqttOptions and exposes connect, publish, subscribe,
 * unsubscribe and disconnect as asynchronous calls. Each call hands the client a per-operation
 * listener that reports to the caller's MqttActionCallback and updates shared state: the connected
 * flag and the map from topic filter to MessageListener. The manager is also the client's
 * MqttCallback, clearing the flag on connectionLost and sending arriving messages to matching
 * listeners. Connect must succeed before publish or subscribe, or those fail through the callback.
 */
package app.config.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPingSender;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.TimerPingSender;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;

public final class MqttManager implements MqttClient, MqttCallback {

    /**
     * Mutable settings object; copy shares the password array and pingSender instead of duplicating
     * them.
     */
    static class MqttOptions {
        public MqttVersion mqttVersion = MqttVersion.MQTT_VERSION_DEFAULT;
        public SocketFactory socketFactory;
        public HostnameVerifier hostnameVerifier;
        public String serverUri;
        public String clientId;
        public MqttClientPersistence persistence;
        public MqttPingSender pingSender;
        public boolean cleanSession;
        /**
         * Passed unchanged to MqttConnectOptions, so the default 0 means no connect time limit
         * and, for keepAliveInterval, no keep-alive pings, instead of the library's own defaults.
         */
        public int connectTimeout;
        public int keepAliveInterval;
        public String userName;
        public char[] password;
        public int maxInflight;

        public MqttOptions() {
            this.pingSender = new TimerPingSender();
            // Defaults: a new pingSender and at most 10 in-flight messages.
            this.maxInflight = MqttConnectOptions.MAX_INFLIGHT_DEFAULT;
        }

        public MqttOptions copy() {
            MqttOptions obj = new MqttOptions();
            obj.mqttVersion = mqttVersion;
            obj.serverUri = serverUri;
            obj.clientId = clientId;
            obj.persistence = persistence;
            // Replaces the TimerPingSender that new MqttOptions() just created.
            obj.pingSender = pingSender;
            obj.cleanSession = cleanSession;
            obj.connectTimeout = connectTimeout;
            obj.keepAliveInterval = keepAliveInterval;
            obj.userName = userName;
            obj.password = password;
            obj.socketFactory = socketFactory;
            obj.hostnameVerifier = hostnameVerifier;
            obj.maxInflight = maxInflight;
            return obj;
        }
    }

    /**
     * build passes this same options object, not a copy, so setters called after build change the
     * settings the built manager's next connect reads.
     */
    public static class MqttOptionsBuilder {

        public MqttOptions options;

        public MqttOptionsBuilder() {
            this(null);
        }

        public MqttOptionsBuilder(MqttManager mqtt) {
            // Starting from another manager copies its settings, clientId included; under MQTT a
            // broker disconnects an existing client when another connects with the same id, so set
            // a new id if both stay connected.
            options = mqtt == null ? new MqttOptions() : mqtt.getConfig().copy();
        }

        public MqttOptionsBuilder setMqttVersion(MqttVersion version) {
            options.mqttVersion = version;
            return this;
        }

        public MqttOptionsBuilder setServerUri(String url) {
            options.serverUri = url;
            return this;
        }

        public MqttOptionsBuilder setClientId(String clientId) {
            options.clientId = clientId;
            return this;
        }

        public MqttOptionsBuilder setCleanSession(boolean clean) {
            options.cleanSession = clean;
            return this;
        }

        public MqttOptionsBuilder setConnectTimeout(int timeout) {
            options.connectTimeout = timeout;
            return this;
        }

        public MqttOptionsBuilder setKeepAliveInterval(int interval) {
            options.keepAliveInterval = interval;
            return this;
        }

        public MqttOptionsBuilder setUserName(String username) {
            options.userName = username;
            return this;
        }

        public MqttOptionsBuilder setPassword(char[] password) {
            options.password = password;
            return this;
        }

        public MqttOptionsBuilder setSocketFactory(SocketFactory factory) {
            options.socketFactory = factory;
            return this;
        }

        public MqttOptionsBuilder setMaxInflight(int maxInflight) {
            options.maxInflight = maxInflight;
            return this;
        }

        public MqttManager build() {
            return new MqttManager(options);
        }
    }

    /**
     * serverUri, clientId, persistence and pingSender take effect only when this is created;
     * connect rereads the other settings on every call.
     */
    private final MqttAsyncClient client;
    private final MqttOptions config;
    private ConnectionListener connectionListener;
    /**
     * Volatile because it is written from client callback threads.
     */
    private volatile boolean connected;
    /**
     * A concurrent map because the subscribe and unsubscribe listeners write it on client threads
     * while messageArrived iterates it.
     */
    private final Map<String, MessageListener> subscriptions;

    public MqttManager(MqttOptions config) {
        this.config = config;
        // TextUtils.isEmpty rejects both null and the empty string, so both fields must be set
        // before a client is created.
        if (TextUtils.isEmpty(config.serverUri)) {
            throw new IllegalArgumentException("Invalid config: serverUri is empty");
        }
        if (TextUtils.isEmpty(config.clientId)) {
            throw new IllegalArgumentException("Invalid config: clientId is empty");
        }
        try {
            this.client = new MqttAsyncClient(config.serverUri, config.clientId,
                    config.persistence, config.pingSender);
            // Registered before any connect so connectionLost and messageArrived reach this object
            // from the first session.
            this.client.setCallback(this);
            this.subscriptions = new ConcurrentHashMap<>();
        } catch (MqttException e) {
            // Client creation errors surface as an unchecked exception, with the MqttException
            // kept as its cause.
            throw new IllegalArgumentException("Init client failed", e);
        }
    }

    private MqttOptions getConfig() {
        return config;
    }

    @Override
    public void connect(MqttActionCallback callback) {
        MqttConnectOptions options = new MqttConnectOptions();
        options.setMqttVersion(config.mqttVersion.version());
        options.setConnectionTimeout(config.connectTimeout);
        options.setKeepAliveInterval(config.keepAliveInterval);
        options.setUserName(config.userName);
        options.setPassword(config.password);
        // With automatic reconnect off, a lost connection stays down until connect is called
        // again.
        options.setAutomaticReconnect(false);
        options.setCleanSession(config.cleanSession);
        options.setSocketFactory(config.socketFactory);
        options.setMaxInflight(config.maxInflight);
        try {
            // Returns at once and the result arrives later through ConnectListener; an
            // MqttException thrown synchronously, such as for a connect already in progress, goes
            // straight to the callback.
            client.connect(options, null, new ConnectListener(this, callback));
        } catch (MqttException e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    @Override
    public boolean isConnected() {
        // Both must hold; the client's own state covers the gap before connectionLost or
        // DisconnectListener clears the flag.
        return connected && client.isConnected();
    }

    public void setConnectionListener(ConnectionListener listener) {
        // Only one listener is kept; a new call replaces the old one, and null stops the notices.
        this.connectionListener = listener;
    }

    ConnectionListener getConnectionListener() {
        return this.connectionListener;
    }

    void setConnected(boolean value) {
        this.connected = value;
    }

    @Override
    public void publish(String topic, MqttMessage message, MqttActionCallback callback) {
        try {
            // PublishListener reports the outcome later; publishing does not touch the manager's
            // state.
            client.publish(topic, message, null, new PublishListener(this, callback));
        } catch (MqttException e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    @Override
    public void subscribe(String topic, int qos, MqttActionCallback callback, MessageListener listener) {
        try {
            // The listener enters the map only after the broker acknowledges, through
            // SubscribeListener.
            client.subscribe(topic, qos, null, new SubscribeListener(this, listener, topic, callback));
        } catch (MqttException e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    @Override
    public void unsubscribe(String topic, MqttActionCallback callback) {
        try {
            // The local listener stays registered until the broker confirms, and stays if the
            // unsubscribe fails.
            client.unsubscribe(topic, null, new UnsubscribeListener(this, topic, callback));
        } catch (MqttException e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    @Override
    public void disconnect(MqttActionCallback callback) {
        try {
            client.disconnect(null, new DisconnectListener(this, callback));
        } catch (MqttException e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    Map<String, MessageListener> getSubscriptions() {
        // Returns the live map, not a copy, so the listener classes change the manager's state
        // directly.
        return subscriptions;
    }

    // 连接断开
    @Override
    public void connectionLost(Throwable cause) {
        // Local listeners survive the loss; with cleanSession false the broker keeps the
        // subscriptions too, so delivery can resume after connect, while with true the topics must
        // be subscribed again.
        LogUtils.i("connectionLost:" + cause.getMessage());
        this.connected = false;
        if (this.connectionListener != null) {
            this.connectionListener.onDisconnected();
        }
    }

    // 收到消息，分发给订阅该主题的监听器
    @Override
    public void messageArrived(String topic, MqttMessage message) {
        // Runs on the client's callback thread, so a slow MessageListener delays later messages.
        LogUtils.i("messageArrived");
        // Each subscription's filter, wildcards included, is matched against the topic.
        for (Map.Entry<String, MessageListener> subscription : subscriptions.entrySet()) {
            // Example: filters sensors/+/temp and sensors/# both match sensors/1/temp, so that
            // message reaches two listeners; sensors/+/temp does not match sensors/1/2/temp.
            if (MqttTopic.isMatched(subscription.getKey(), topic)) {
                subscription.getValue().onMessage(message);
            }
        }
    }

    // 消息投递完成
    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
