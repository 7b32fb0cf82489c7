/*
 * Declares the callbacks the presenter uses to deliver device list results and errors.
 */
package app.device.list

import app.base.TextCallback
import app.device.BabyLightDevice

interface DeviceListView : TextCallback {
    fun showDevices(devices: MutableList<BabyLightDevice>?)
    fun onDeviceChanged(device: BabyLightDevice?)
    fun showLoadError(message: String?)
}
