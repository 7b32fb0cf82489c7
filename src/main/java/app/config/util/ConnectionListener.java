/*
 * Receives connect and disconnect notices from MqttManager, on the MQTT client's callback threads.
 */
package app.config.util;

public interface ConnectionListener {

    void onConnected();

    void onDisconnected();
}
