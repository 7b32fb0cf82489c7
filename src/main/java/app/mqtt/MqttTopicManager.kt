/*
 * Keeps two lists: the topics the caller wants, and the topics whose subscription the broker
 * confirmed. Each public call first updates the wanted list. If the client is connected it then
 * sends the subscribe or unsubscribe request; if not, it starts a connect. A successful connect
 * clears the confirmed list and replays the wanted list. Only the callbacks change the confirmed
 * list, and the duplicate checks depend on it.
 */
package app.mqtt

import android.text.TextUtils
import app.config.util.ConnectionListener
import app.device3.DeviceTopics
import com.blankj.utilcode.util.LogUtils
import java.util.concurrent.CopyOnWriteArrayList

class MqttTopicManager private constructor() {

    /**
     * Registered with MqttManager in init, so reconnects and disconnects reach this manager.
     */
    private val connectionListener: ConnectionListener = ConnectionStateListener(this)

    companion object {
        private var instance: MqttTopicManager? = null
        fun getInstance(): MqttTopicManager {
            if (instance == null) {
                instance = MqttTopicManager()
            }
            return instance!!
        }
    }

    /**
     * Wanted topics; they are kept while disconnected so that subscribeAll can replay them later.
     */
    private val topics: MutableList<String> = mutableListOf()
    /**
     * Confirmed topics only; SubscribeCallback adds entries and UnsubscribeCallback removes them.
     */
    internal val subscribedTopics: MutableList<String> = java.util.ArrayList()

    init {
        MqttManager.getInstance().addConnectionListener(connectionListener)
    }

    fun connect() {
        if (!MqttManager.getInstance().isConnected()) {
            MqttManager.getInstance().connect(ConnectCallback(this))
        }
    }

    fun subscribeAll() {
        LogUtils.i("subscribeMqttSNList : " + topics.size)
        if (MqttManager.getInstance().isConnected()) {
            // subscribe never adds a topic that is already present, so this list is not changed
            // while the loop runs. Empty strings are skipped.
            for (topic in topics) {
                if (!TextUtils.isEmpty(topic)) {
                    subscribe(topic)
                }
            }
        } else {
            connect()
        }
    }

    fun unsubscribe(sn: String) {
        LogUtils.i("unsubscribeMqtt $sn")
        if (topics.contains(sn)) {
            topics.remove(sn)
        }

        if (MqttManager.getInstance().isConnected()) {
            // A request is sent only for a topic whose subscription was confirmed; otherwise the
            // topic is just dropped from the wanted list.
            if (subscribedTopics.contains(sn)) {
                DeviceTopics.unsubscribe(sn, UnsubscribeCallback(this, sn))
            }
        } else {
            connect()
        }
    }

    fun subscribe(sn: String) {
        LogUtils.i("subscribeMqtt $sn")
        if (!topics.contains(sn)) {
            topics.add(sn)
        }
        if (MqttManager.getInstance().isConnected()) {
            if (!subscribedTopics.contains(sn)) {
                DeviceTopics.subscribe(sn, SubscribeCallback(this, sn))
            }
        } else {
            connect()
        }
    }

    fun clearSubscribedTopics() {
        subscribedTopics.clear()
    }

    /**
     * With subscribed [A, B] and snList [B, C], A is unsubscribed and topics becomes [B, C].
     * subscribeAll then sends a request only for C, because B is already confirmed. An empty
     * snList clears topics but leaves the existing subscriptions in place.
     */
    fun setTopicList(snList: ArrayList<String>) {
        topics.clear()
        LogUtils.i("setTopicList ${snList.size}")
        if (snList.isNotEmpty()) {
            unsubscribeAllExcept(snList)
            topics.addAll(snList)
        }
        if (MqttManager.getInstance().isConnected()) {
            subscribeAll()
        } else {
            connect()
        }
    }

    // Unsubscribes every subscribed topic that is not in the given list.
    fun unsubscribeAllExcept(list: List<String>?) {
        // Iterates over a copy, because callbacks may change subscribedTopics while the loop runs.
        val remaining = CopyOnWriteArrayList(subscribedTopics)
        list?.forEach { remaining.remove(it) }
        for (topic in remaining) {
            unsubscribe(topic)
        }
    }
}
