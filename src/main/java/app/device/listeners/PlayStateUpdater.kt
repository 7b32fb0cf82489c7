/*
 * Marks the play button selected only when the reported play state is exactly 1. Null or any other
 * value clears it.
 */
package app.device.listeners

import android.widget.ImageView
import com.calnobex.babylight.R

/**
 * 播放按钮状态刷新
 */
class PlayStateUpdater(
    private val owner: DeviceStateListener,
    private val value: Int?
) : Runnable {
    override fun run() {
        owner.activity.findViewById<ImageView>(R.id.iv_play).isSelected =
            value != null && value == 1
    }
}
