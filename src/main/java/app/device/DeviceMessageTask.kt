/*
 * Runnable that sends params to the device; DeviceMessageListener applies the reply using control.
 */
package app.device

import app.device3.DeviceRequest

class DeviceMessageTask(val device: BabyLightDevice, val params: Map<String, Any>, val control: Boolean) : Runnable {
    override fun run() {
        DeviceRequest.sendRequest(device.deviceSn, params, DeviceMessageListener(this))
    }
}
