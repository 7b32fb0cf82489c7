/*
 * Sends the white noise volume to the device only when the user lets go of the seek bar. The raw
 * progress is used unscaled, unlike the brightness listener.
 */
package app.device.listeners

import android.widget.SeekBar
import com.calnobex.babylight.device.view.BabyDeviceActivity

/**
 * 白噪量调节回调
 */
class NoiseSeekListener(private val activity: BabyDeviceActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

    /**
     * 开始拖动
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    /**
     * 停止拖动拖动
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        val level = seekBar?.progress!!
        // The value is also kept as pendingNoiseValue on the activity before the device call.
        activity.pendingNoiseValue = level
        //设置设备的白噪音量
        activity.device?.setNoiseValue(level)
    }
}
