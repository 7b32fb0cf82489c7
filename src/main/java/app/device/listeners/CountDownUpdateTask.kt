/*
 * Forwards a countdown to the owner's activity: positive seconds update it, zero triggers a
 * refresh, and null or negative values are ignored.
 */
package app.device.listeners

class CountDownUpdateTask(
    @JvmField val owner: DeviceStateListener,
    @JvmField val seconds: Int?
) : Runnable {

    override fun run() {
        if (seconds != null && seconds > 0) {
            owner.activity.updateOnUiThread(seconds)
        } else if (seconds != null && seconds == 0) {
            owner.activity.refreshOnUiThread()
        }
    }
}
