/*
 * Stores a reported noise file id on the activity, then shows its name.
 */
package app.device.listeners

class NoiseFileTask(
    @JvmField val owner: DeviceStateListener,
    @JvmField val fileId: String
) : Runnable {

    override fun run() {
        owner.activity.noiseFileId = fileId
        owner.activity.showNoiseName(fileId)
    }
}
