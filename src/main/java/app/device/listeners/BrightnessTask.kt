package app.device.listeners

class BrightnessTask(
    @JvmField val owner: DeviceStateListener,
    @JvmField val mIndex: Int?
) : Runnable {

    override fun run() {
        // Positive values update the state, zero refreshes the UI, null and negatives do nothing.
        if (mIndex != null && mIndex > 0) {
            owner.activity.updateOnUiThread(mIndex)
        } else if (mIndex != null && mIndex == 0) {
            owner.activity.refreshOnUiThread()
        }
    }
}
