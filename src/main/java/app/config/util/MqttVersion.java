package app.config.util;

public enum MqttVersion {
    /**
     * The value 0 is passed through to the options unchanged.
     */
    MQTT_VERSION_DEFAULT(0),
    MQTT_VERSION_3_1(3),
    MQTT_VERSION_3_1_1(4);

    public int version;

    MqttVersion(int version) {
        this.version = version;
    }

    public int version() {
        return version;
    }
}
