/*
 * Sets the sb_light seek bar from a reported value converted through toProgress, only when the
 * value is non-null and the device's switch_main is 1.
 */
package app.device.listeners

import android.widget.SeekBar
import com.calnobex.babylight.R

class LightProgressTask(
    @JvmField val owner: DeviceStateListener,
    @JvmField val mValue: Int?
) : Runnable {

    override fun run() {
        if (mValue != null && owner.activity.device?.mDeviceState?.switch_main == 1) {
            val seekBar = owner.activity.findViewById<SeekBar>(R.id.sb_light)
            seekBar?.progress = owner.activity.toProgress(mValue)
        }
    }
}
