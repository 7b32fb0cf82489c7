/*
 * Callback for a device being changed, possibly to null, or removed.
 */
package app.device

interface DeviceChangedListener {
    fun onDeviceChanged(device: BabyLightDevice?)
    fun onDeviceRemoved(device: BabyLightDevice)
}
