/*
 * Runnable that sends params to the device's serial number. DeviceMessageSendListener reads these
 * fields back, applies the reply with control, and notifies the listener.
 */
package app.device

import app.device3.DeviceRequest

class DeviceMessageSendWithListenerTask(val device: BabyLightDevice,
                                        val params: Map<String, Any>,
                                        val listener: BabyLightDevice.DeviceCallback,
                                        val control: Boolean) : Runnable {
    override fun run() {
        DeviceRequest.sendRequest(device.deviceSn, params, DeviceMessageSendListener(this))
    }
}
