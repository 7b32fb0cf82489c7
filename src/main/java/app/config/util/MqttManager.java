package app.config.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import j.a.a.b.a.o;
import j.a.a.b.a.r;
import j.a.a.b.a.v;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;

public final class MqttManager implements MqttClient, j.a.a.b.a.i_2 {

    /**
     * Mutable settings object; copy shares the password array and executor instead of duplicating
     * them.
     */
    static class MqttOptions {
        public MqttVersion mqttVersion = MqttVersion.MQTT_VERSION_DEFAULT;
        public SocketFactory socketFactory;
        public HostnameVerifier hostnameVerifier;
        public String serverUri;
        public String clientId;
        public j.a.a.b.a.k_2 persistence;
        public r executor;
        public boolean cleanSession;
        public int connectTimeout;
        public int keepAliveInterval;
        public String userName;
        public char[] password;
        public int maxInflight;

        public MqttOptions() {
            this.executor = new v();
            // Defaults: a new executor and at most 10 in-flight messages.
            this.maxInflight = 10;
        }

        public MqttOptions copy() {
            MqttOptions obj = new MqttOptions();
            obj.mqttVersion = mqttVersion;
            obj.serverUri = serverUri;
            obj.clientId = clientId;
            obj.persistence = persistence;
            obj.executor = executor;
            obj.cleanSession = cleanSession;
            obj.connectTimeout = connectTimeout;
            obj.keepAliveInterval = keepAliveInterval;
            obj.userName = userName;
            // The password array is shared, so clearing it in one copy affects the other.
            obj.password = password;
            obj.socketFactory = socketFactory;
            obj.hostnameVerifier = hostnameVerifier;
            obj.maxInflight = maxInflight;
            return obj;
        }
    }

    public static class MqttOptionsBuilder {

        public MqttOptions options;

        public MqttOptionsBuilder() {
            this(null);
        }

        public MqttOptionsBuilder(MqttManager mqtt) {
            // Starting from an existing manager copies its settings, so changes here do not alter
            // that manager.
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

        public MqttOptionsBuilder setPassword(char[] ps) {
            options.password = ps;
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

        /**
         * Throws IllegalArgumentException if serverUri or clientId is empty.
         */
        public MqttManager build() {
            return new MqttManager(options);
        }
    }

    private final j.a.a.b.a.h_2 client;
    private final MqttOptions config;
    private ConnectionListener connectionListener;
    /**
     * Not volatile although it is written from client callback threads.
     */
    private boolean connected;
    private final Map<String, MessageListener> subscriptions;

    /**
     * Validates the config and then registers this object as the client callback.
     */
    public MqttManager(MqttOptions config) {
        this.config = config;
        if (TextUtils.isEmpty(config.serverUri)) {
            throw new IllegalArgumentException("Invalid config: serverUri is empty");
        }
        if (TextUtils.isEmpty(config.clientId)) {
            throw new IllegalArgumentException("Invalid config: clientId is empty");
        }
        try {
            this.client = new j.a.a.b.a.h_2(config.serverUri, config.clientId,
                    config.persistence, config.executor);
            this.client.a(this);
            // Concurrent map because broker callbacks and caller threads both touch subscriptions.
            this.subscriptions = new ConcurrentHashMap<>();
        } catch (j.a.a.b.a.n e) {
            throw new IllegalArgumentException("Init client failed", e);
        }
    }

    private MqttOptions getConfig() {
        return config;
    }

    @Override
    public void connect(MqttActionCallback callback) {
        j.a.a.b.a.l options = new j.a.a.b.a.l();
        options.d(config.mqttVersion.version());
        options.a(config.connectTimeout);
        options.b(config.keepAliveInterval);
        options.a(config.userName);
        options.a(config.password);
        // Passed as false to the options setter; reconnecting after a lost connection is left to
        // the caller.
        options.a(false);
        options.b(config.cleanSession);
        options.a(config.socketFactory);
        options.c(config.maxInflight);
        try {
            // Errors may come back synchronously through the catch block or asynchronously through
            // the listener.
            client.a(options, null, new ConnectListener(this, callback));
        } catch (j.a.a.b.a.n e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    @Override
    public boolean isConnected() {
        // Requires both the local flag and the client state, since the flag can lag behind a drop.
        return connected && client.g();
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.connectionListener = listener;
    }

    ConnectionListener getConnectionListener() {
        return this.connectionListener;
    }

    void setConnected(boolean value) {
        this.connected = value;
    }

    @Override
    public void publish(String topic, o message, MqttActionCallback callback) {
        try {
            client.a(topic, message, null, new PublishListener(this, callback));
        } catch (j.a.a.b.a.n e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    @Override
    public void subscribe(String topic, int qos, MqttActionCallback callback, MessageListener listener) {
        try {
            client.a(topic, qos, null, new SubscribeListener(this, listener, topic, callback));
        } catch (j.a.a.b.a.n e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    @Override
    public void unsubscribe(String topic, MqttActionCallback callback) {
        try {
            client.a(topic, null, new UnsubscribeListener(this, topic, callback));
        } catch (j.a.a.b.a.n e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    @Override
    public void disconnect(MqttActionCallback callback) {
        try {
            client.a(null, new DisconnectListener(this, callback));
        } catch (j.a.a.b.a.n e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    Map<String, MessageListener> getSubscriptions() {
        return subscriptions;
    }

    // 连接断开
    @Override
    public void a(Throwable cause) {
        // Clears the flag and notifies the listener; subscriptions are kept even though a new
        // session may not restore them.
        LogUtils.i("connectionLost:" + cause.getMessage());
        this.connected = false;
        if (this.connectionListener != null) {
            this.connectionListener.onDisconnected();
        }
    }

    // 收到消息，分发给订阅该主题的监听器
    @Override
    public void a(String topic, o message) {
        LogUtils.i("messageArrived");
        // Exact topic match only, so wildcard subscriptions never find their listener here.
        MessageListener listener = subscriptions.get(topic);
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    // 消息投递完成
    @Override
    public void a(j.a.a.b.a.c_2 token) {
    }
}
