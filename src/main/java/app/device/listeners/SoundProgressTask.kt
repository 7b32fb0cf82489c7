/*
 * Sets the sb_sound seek bar directly to a reported value, with no conversion, only when the value
 * is non-null and the device's switch_main is 1.
 */
package app.device.listeners

import android.widget.SeekBar
import com.calnobex.babylight.R

class SoundProgressTask(
    @JvmField val owner: DeviceStateListener,
    @JvmField val mValue: Int?
) : Runnable {

    override fun run() {
        if (mValue != null && owner.activity.device?.mDeviceState?.switch_main == 1) {
            val seekBar = owner.activity.findViewById<SeekBar>(R.id.sb_sound)
            seekBar?.progress = mValue
        }
    }
}
