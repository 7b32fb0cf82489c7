/*
 * Runnable that has the owner's activity reload its model list when run.
 */
package app.device.listeners

class DeviceReloadTask(
    @JvmField val owner: DeviceStateListener
) : Runnable {

    override fun run() {
        owner.activity.refreshModelList()
    }
}
