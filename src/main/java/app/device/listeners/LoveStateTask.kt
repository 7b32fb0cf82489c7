/*
 * Reapplies the device state to the activity, then marks the love icon as selected.
 */
package app.device.listeners

import android.widget.ImageView
import com.calnobex.babylight.R

class LoveStateTask(
    @JvmField val owner: DeviceStateListener
) : Runnable {

    override fun run() {
        owner.activity.applyDeviceState()
        owner.activity.findViewById<ImageView>(R.id.iv_love).isSelected = true
    }
}
