/*
 * Sets the screen switch to open only when the value is 1; null or any other value shows it
 * closed.
 */
package app.device.listeners

import com.calnobex.babylight.R
import com.calnobex.framework.widgets.SwitchView

class SwitchUpdateRunnable(val listener: SettingListener, val value: Int?) : Runnable {
    override fun run() {
        listener.activity.findViewById<SwitchView>(R.id.sw_open).setOpened(value == 1)
    }
}
