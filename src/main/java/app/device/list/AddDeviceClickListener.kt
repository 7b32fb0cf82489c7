/*
 * Handles taps on the device list's add-device button. A signed-out user is sent to the login
 * screen. A signed-in user reaches the add-device screen only when the fragment's device list is
 * loaded.
 */
package app.device.list

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import app.session.UserSession
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.AddDeviceActivity
import com.calnobex.babylight.user.view.LoginActivity

/**
 * 添加设备按钮点击监听器
 */
class AddDeviceClickListener(private val fragment: DeviceListFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (UserSession.instance.isLoggedIn()) {
            val devices = fragment.devices
            // The add-device screen opens only for a loaded list of fewer than 100 devices. A null
            // list, or one of 100 or more entries, shows a short toast instead.
            if (devices != null&&devices.size<100) {
                fragment.startActivity(Intent(fragment.activity, AddDeviceActivity::class.java))
            } else {
                ToastUtils.showShort(fragment.getString(R.string.text_lost_wifi))
            }
        } else {
            fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
        }
    }
}
