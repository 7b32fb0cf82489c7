/*
 * Routes a tap on the back view to the device activity's onBackPressed.
 */
package app.device.listeners

import android.view.View
import com.calnobex.babylight.device.view.BabyDeviceActivity

/**
 * 返回事件点击回调
 */
class DeviceBackClickListener(private val activity: BabyDeviceActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
