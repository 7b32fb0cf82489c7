/*
 * Passes a reported switch value to applyPowerState: 1 means on, and any other non-null value
 * means off.
 */
package app.device.listeners

class SwitchFlagTask(
    @JvmField val owner: DeviceStateListener,
    @JvmField val value: Int?
) : Runnable {

    override fun run() {
        if (value != null) {
            owner.activity.applyPowerState(value == 1)
        }
    }
}
