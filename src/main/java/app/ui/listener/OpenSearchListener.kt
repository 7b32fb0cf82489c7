package app.ui.listener

import android.content.Intent
import app.callback.PermissionCallback
import com.calnobex.babylight.home.view.DeviceNetGuideActivity
import com.calnobex.babylight.home.view.DeviceSearchActivity

/**
 * 开启搜索界面
 *
 */
class OpenSearchListener(private val activity: DeviceNetGuideActivity) : PermissionCallback {

    /**
     * A granted permission opens the search screen; onDenied does nothing.
     */
    override fun onGranted() {
        activity.startActivity(Intent(activity, DeviceSearchActivity::class.java))
    }

    override fun onDenied() {

    }
}
