/*
 * Holds one mutable, nullable device id string and nothing else.
 */
package app.mqtt.device

class DeviceIdHolder(var deviceId: String?)
