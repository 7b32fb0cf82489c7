package app.mqtt

import android.content.Context
import app.config.util.ConnectionListener
import app.config.util.MqttActionCallback
import app.mqtt2.MessageHandler
import app.mqtt2.MqttClient
import app.mqtt2.Request
import app.mqtt2.ResponseCallback
import io.reactivex.disposables.Disposable
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import java.util.concurrent.CopyOnWriteArrayList
import app.config.util.MqttManager as MqttConnection

/**
 * The app's one MQTT connection: the broker address of the server environment and the log level.
 * The user's unique id and access token are the connection's user name and password.
 */
class MqttManager private constructor() {

    /**
     * Read by initClient when it builds the options, so it must be set before that call.
     */
    var serverUrl: String = ""
        private set
    var logLevel: Int = 0
        private set
    /**
     * The application context is kept, so reconnect can build a client without one from the
     * caller.
     */
    private var context: Context? = null
    private var client: MqttClient? = null
    /**
     * Copy-on-write, so a listener may be added while connection events are being delivered.
     */
    private val connectionListeners = CopyOnWriteArrayList<ConnectionListener>()

    fun setServerUrl(url: String) {
        serverUrl = url
    }

    fun setLogLevel(level: Int) {
        logLevel = level
    }

    /**
     * Replaces the client of an earlier user or token; connecting is left to the topic manager.
     */
    fun initClient(context: Context?, uniqueId: String?, accessToken: String?) {
        this.context = context?.applicationContext
        // The earlier client is stopped and dropped first, so only one client and its job creator
        // stay registered.
        logout()
        // Each client gets a newly generated client id and a clean session, so the broker keeps no
        // state from an earlier client.
        val connection = MqttConnection.MqttOptionsBuilder()
            .setServerUri(serverUrl)
            .setClientId(MqttAsyncClient.generateClientId())
            .setUserName(uniqueId)
            .setPassword(accessToken?.toCharArray())
            .setCleanSession(true)
            .setConnectTimeout(10)
            .setKeepAliveInterval(60)
            .build()
        val mqttClient = MqttClient(this.context, connection)
        // The listener is bound to this client, so a replaced client's late events never reach the
        // app's listeners.
        connection.setConnectionListener(ClientListener(mqttClient))
        client = mqttClient
    }

    /**
     * After a token refresh: a new client with the new token, connected at once.
     */
    fun reconnect(uniqueId: String?, accessToken: String?) {
        initClient(context, uniqueId, accessToken)
        // With a null callback, the outcome reaches the app only through the connection listeners.
        connect(null)
    }

    /**
     * False when no client exists.
     */
    fun isConnected(): Boolean = client?.isConnected == true

    fun connect(callback: MqttActionCallback?) {
        // Does nothing before initClient or after logout; the callback then never fires.
        client?.connect(callback)
    }

    fun addConnectionListener(listener: ConnectionListener) {
        connectionListeners.add(listener)
    }

    fun <T> subscribe(topic: String, callback: MqttActionCallback, handler: MessageHandler<T>) {
        // Every subscription uses QOS 1.
        client?.subscribeWithHandler(topic, QOS, callback, handler)
    }

    fun unsubscribe(topic: String, callback: MqttActionCallback) {
        client?.unsubscribe(topic, callback)
    }

    /**
     * Throws when no client exists, while the other calls do nothing in that case.
     */
    fun <T> sendMessage(request: Request, callback: ResponseCallback<T>): Disposable =
        client!!.sendRequest(request, callback)

    /**
     * Disconnects; a later connect uses the same client again.
     */
    fun closeClient() {
        client?.stop()
    }

    fun logout() {
        client?.let {
            it.stop()
            it.jobManager.removeJobCreator(it.jobCreator)
        }
        client = null
    }

    /**
     * Tells one client's state machine of its connection, then the app's listeners while it is
     * the current client.
     */
    private inner class ClientListener(private val mqttClient: MqttClient) : ConnectionListener {
        override fun onConnected() {
            mqttClient.onConnected()
            if (mqttClient === client) connectionListeners.forEach { it.onConnected() }
        }

        override fun onDisconnected() {
            mqttClient.onDisconnected()
            if (mqttClient === client) connectionListeners.forEach { it.onDisconnected() }
        }
    }

    companion object {
        private const val QOS = 1

        @JvmField
        val instance = MqttManager()

        @JvmStatic
        fun getInstance(): MqttManager = instance
    }
}
