/*
 * Sends a new lamp brightness to the device only when the user releases the seek bar, so drag
 * positions in between are ignored. The raw progress goes onto the activity and a scaled level
 * goes to the device.
 */
package app.device.listeners

import android.widget.SeekBar
import com.calnobex.babylight.device.view.BabyDeviceActivity

/**
 * 亮度调节回调
 */
class BrightnessSeekListener(val activity: BabyDeviceActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

    /**
     * 开始拖动
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    /**
     * 停止拖动拖动
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        val progress = seekBar?.progress!!
        // Maps progress linearly to a level: 0 gives 10, 50 gives 55, 100 gives 100. toInt then
        // truncates any fraction.
        val level = progress / 10.0f * 9.0f + 10.0f
        activity.pendingBrightness = progress
        activity.device?.setLightBrightValue(level.toInt())
    }
}
