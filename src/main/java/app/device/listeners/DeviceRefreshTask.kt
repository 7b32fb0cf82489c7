/*
 * Runnable that asks the owner's activity to redraw its lamp when run.
 */
package app.device.listeners

class DeviceRefreshTask(
    @JvmField val owner: DeviceStateListener
) : Runnable {

    override fun run() {
        owner.activity.refreshLamp()
    }
}
