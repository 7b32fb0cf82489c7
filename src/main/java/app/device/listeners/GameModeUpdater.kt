package app.device.listeners

/**
 * 电源状态变化回调
 */
class GameModeUpdater(
    private val owner: DeviceStateListener,
    private val value: Int?
) : Runnable {
    override fun run() {
        // A null state counts as powered on; only an explicit 0 disables controls.
        if (value == null || value != 0) {
            owner.activity.setControlsDisabled(true)
            owner.activity.gameMode = true
            return
        }
        owner.activity.setControlsDisabled(false)
        // Powering off also clears the game time before leaving game mode.
        owner.activity.gameTime = null
        owner.activity.gameMode = false
    }
}
