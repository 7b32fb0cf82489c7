package app.device.listeners

/**
 * 游戏模式状态变化回调
 */
class GameModeUpdater(
    private val owner: DeviceStateListener,
    private val value: Int?
) : Runnable {
    /**
     * Runnable, so the change can be posted; a value of 1 or any non-zero value keeps the controls
     * disabled.
     */
    override fun run() {
        // A null state counts as game mode on; only an explicit 0 enables the controls again.
        if (value == null || value != 0) {
            owner.activity.setControlsDisabled(true)
            owner.activity.gameMode = true
            return
        }
        // gameTime is cleared only on leaving; entering game mode keeps any earlier value.
        owner.activity.setControlsDisabled(false)
        // Leaving game mode also clears the game time.
        owner.activity.gameTime = null
        owner.activity.gameMode = false
    }
}
