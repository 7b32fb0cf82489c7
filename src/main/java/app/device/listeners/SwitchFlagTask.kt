package app.device.listeners

class SwitchFlagTask(
    @JvmField val owner: DeviceStateListener,
    @JvmField val mFlag: Int?
) : Runnable {

    override fun run() {
        // Only 1 means power on; any other non-null value means off.
        if (mFlag != null) {
            owner.activity.applyPowerState(mFlag == 1)
        }
    }
}
