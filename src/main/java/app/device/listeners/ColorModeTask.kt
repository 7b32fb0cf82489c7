package app.device.listeners

/**
 * Runnable, so the change can be posted; owner.activity is read only when it runs.
 */
class ColorModeTask(
    @JvmField val owner: DeviceStateListener,
    @JvmField val colorMode: Int?,
    @JvmField val isRemote: Boolean?
) : Runnable {

    override fun run() {
        // Does nothing when no value was given, including no refresh.
        if (colorMode != null) {
            // isRemote false applies the given mode; null or true clears the mode.
            if (isRemote != null && !isRemote) {
                owner.activity.colorMode = colorMode
            } else {
                owner.activity.colorMode = null
            }
            // Called in both branches, so the lamp shows the set or cleared mode.
            owner.activity.refreshLamp()
        }
    }
}
