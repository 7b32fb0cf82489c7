package app.mqtt

class ConnectionStateListener(private val manager: MqttTopicManager) :
    MqttManager.ConnectionListener {
    override fun onConnected() {
        manager.subscribeAll()
    }

    override fun onDisconnected() {
        manager.clearSubscribedTopics()
    }
}
