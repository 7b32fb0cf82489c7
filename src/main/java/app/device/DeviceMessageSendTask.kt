/*
 * Runnable that sends params to the device's serial number and passes a listener that ignores
 * every callback.
 */
package app.device

import app.device3.DeviceRequest

class DeviceMessageSendTask(val device: BabyLightDevice, val params: Map<String, Any>) : Runnable {
    override fun run() {
        DeviceRequest.sendRequestNoResponse(device.deviceSn, params, EmptyMessageListener())
    }
}
