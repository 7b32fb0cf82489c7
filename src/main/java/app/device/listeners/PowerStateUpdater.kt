package app.device.listeners

/**
 * 电源状态变化回调
 */
class PowerStateUpdater(
    private val owner: DeviceStateListener,
    private val value: Int?
) : Runnable {
    override fun run() {
        // A null state counts as powered on; only an explicit 0 disables controls.
        if (value == null || value != 0) {
            owner.activity.setControlsEnabledFor(true)
            owner.activity.setGameModeFor(true)
            return
        }
        owner.activity.setControlsEnabledFor(false)
        // Powering off also clears the game time before leaving game mode.
        owner.activity.setGameTimeFor(null)
        owner.activity.setGameModeFor(false)
    }
}
