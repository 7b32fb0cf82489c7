package app.ui.listener

import app.callback.PermissionCallback
import com.blankj.utilcode.util.LogUtils
import com.calnobex.babylight.home.view.FeedBackActivity

/**
 * Permission callback for the feedback screen: logs and records the result on the host
 * FeedBackActivity.
 */
class FeedbackStateListener(private val activity: FeedBackActivity) :
    PermissionCallback {

    /**
     * Logs, then marks the permission as granted on the host.
     */
    override fun onGranted() {
        LogUtils.d(activity.getTag(), "")
        activity.permissionGranted = true
    }

    /**
     * Logs, then marks the permission as not granted on the host.
     */
    override fun onDenied() {
        LogUtils.d(activity.getTag(), "")
        activity.permissionGranted = false
    }
}
