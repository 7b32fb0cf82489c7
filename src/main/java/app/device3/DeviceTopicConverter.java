/*
 * Device message codec that also keeps a reference to its subscribe task.
 */
package app.device3;

import app.mqtt.codec.DeviceMessageCodec;

public class DeviceTopicConverter extends DeviceMessageCodec {
    public final DeviceSubscribeTask task;

    public DeviceTopicConverter(DeviceSubscribeTask task) {
        this.task = task;
    }

}
