/*
 * Redraws the lamp from the activity's current state on the UI thread.
 */
package app.device.listeners

/**
 * 灯光状态刷新回调
 */
class StateRefreshRunnable(private val owner: DeviceStateListener) : Runnable {
    override fun run() {
        owner.activity.refreshLamp()
    }
}
