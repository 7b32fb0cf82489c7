/*
 * Runnable that marks the device's network as changed, for StatusRefreshTask to act on.
 */
package app.device

class NetworkChangeTask(private val device: BabyLightDevice) : Runnable {
    override fun run() {
        this.device.networkChanged = true
    }
}
