package standin

import io.moquette.broker.Server
import io.moquette.broker.config.MemoryConfig
import io.moquette.broker.security.IAuthenticator
import io.moquette.interception.InterceptHandler
import io.netty.buffer.Unpooled
import io.netty.handler.codec.mqtt.MqttMessageBuilders
import io.netty.handler.codec.mqtt.MqttQoS
import java.io.File
import java.net.BindException
import java.net.InetAddress
import java.util.Properties

/**
 * Stands in for the vendor's MQTT broker: a Moquette broker on this machine at the address the
 * app ships (ssl://iot-mqtt-app-test.vendor-backend.example:19902, the host mapped to 127.0.0.1 by
 * stubs/server/hosts), TLS with the self-signed certificate in stubs/server/standin.p12. It lets in
 * only a user name and access token the API stand-in has handed out.
 */
class MqttBroker(private val state: StandInState, private val port: Int = 19902) {

    private var server = Server()

    fun start(vararg handlers: InterceptHandler) {
        val props = Properties()
        props["host"] = ADDRESS
        props["port"] = "disabled"
        props["websocket_port"] = "disabled"
        props["ssl_port"] = port.toString()
        props["jks_path"] = File(DIR, "standin.p12").absolutePath
        props["key_store_type"] = "pkcs12"
        props["key_store_password"] = "standin"
        props["key_manager_password"] = "standin"
        props["allow_anonymous"] = "false"
        props["persistence_enabled"] = "false"
        val authenticator = IAuthenticator { _, user, password ->
            user != null && password != null && state.isValidToken(user, String(password))
        }
        // Waits while another run still holds the port.
        for (attempt in 1..60) {
            try {
                server.startServer(MemoryConfig(props), handlers.toList(), null, authenticator, null)
                return
            } catch (e: Exception) {
                if (attempt == 60 || generateSequence<Throwable>(e) { it.cause }.none { it is BindException }) throw e
                runCatching { server.stopServer() }
                server = Server()
                Thread.sleep(1000)
            }
        }
    }

    fun stop() = server.stopServer()

    fun publish(topic: String, payload: ByteArray, clientId: String) {
        server.internalPublish(
            MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_LEAST_ONCE).retained(false)
                .payload(Unpooled.wrappedBuffer(payload)).build(), clientId
        )
    }

    companion object {
        /** The address stubs/server/hosts gives the vendor's hosts (127.0.0.1 unless a run picks another). */
        val ADDRESS: String = runCatching { InetAddress.getByName("iot-mqtt-app-test.vendor-backend.example").hostAddress }.getOrDefault("127.0.0.1")
        /** stubs/server, where the key store and the hosts file lie. */
        val DIR: File = File(System.getProperty("standin.dir", "stubs/server"))

        /** The broker with the lights on it. */
        fun startWithLights(state: StandInState): MqttBroker {
            val broker = MqttBroker(state)
            broker.start(LightStandIn(state, broker))
            return broker
        }
    }
}
