/*
 * Requests all status once after a network change, unless debounced, then clears the flag.
 */
package app.device

class StatusRefreshTask(private val device: BabyLightDevice) : Runnable {
    override fun run() {
        if (device.checkDebounce()) return

        if (!device.networkChanged) return

        device.requestAllStatus()
        device.networkChanged = false
    }
}
