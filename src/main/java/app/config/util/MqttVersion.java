/*
 * Maps each protocol level choice to the integer constant that MqttManager.connect passes to
 * MqttConnectOptions.setMqttVersion.
 */
package app.config.util;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public enum MqttVersion {
    MQTT_VERSION_DEFAULT(MqttConnectOptions.MQTT_VERSION_DEFAULT),
    MQTT_VERSION_3_1(MqttConnectOptions.MQTT_VERSION_3_1),
    MQTT_VERSION_3_1_1(MqttConnectOptions.MQTT_VERSION_3_1_1);

    public int version;

    MqttVersion(int version) {
        this.version = version;
    }

    /**
     * Returns the same value as the field; MqttManager reads it through this accessor.
     */
    public int version() {
        return version;
    }
}
