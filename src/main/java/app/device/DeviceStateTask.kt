/*
 * Runnable that requests the device's state; DeviceStateListener applies the reply.
 */
package app.device

import app.device3.DeviceRequest

class DeviceStateTask(val device: BabyLightDevice, val params: Map<String, Any>) : Runnable {
    override fun run() {
        DeviceRequest.sendRequest(device.deviceSn, params, DeviceStateListener(this))
    }
}
