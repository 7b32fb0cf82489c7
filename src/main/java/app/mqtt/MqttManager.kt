package app.mqtt

/**
 * The app's one MQTT connection: the broker address of the server environment and the log level.
 */
class MqttManager private constructor() {

    var serverUrl: String = ""
        private set
    var logLevel: Int = 0
        private set

    fun setServerUrl(url: String) {
        serverUrl = url
    }

    fun setLogLevel(level: Int) {
        logLevel = level
    }

    companion object {
        @JvmField
        val instance = MqttManager()

        @JvmStatic
        fun getInstance(): MqttManager = instance
    }
}
