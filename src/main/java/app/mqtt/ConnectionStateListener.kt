/*
 * Forwards connection changes to MqttTopicManager: connecting resubscribes the stored topics, and
 * disconnecting forgets which topics are subscribed.
 */
package app.mqtt

import app.config.util.ConnectionListener

class ConnectionStateListener(private val manager: MqttTopicManager) :
    ConnectionListener {
    override fun onConnected() {
        manager.subscribeAll()
    }

    override fun onDisconnected() {
        manager.clearSubscribedTopics()
    }
}
