/*
 * Handles the reply to an app version check started by UpdateChecker.checkAppUpdate. Every outcome
 * clears the checker's checking flag. A success shows UpdateDialog only when the server version is
 * newer than the installed one. An expired token ends the session and starts the check again.
 */
package app.device

import android.app.Activity
import app.session.UserSession
import app.base.App
import app.device2.DeviceInfo
import app.update.UpdateDialog
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.DataVersion

class AppUpdateCallback(val owner: UpdateChecker, private val forced: Boolean, val activity: Activity) :              HttpCallback<DataVersion>() {

    override fun onSuccess(t: DataVersion) {
        // Cleared first, so that a later checkAppUpdate call is not turned away, whatever this
        // reply holds.
        this.owner.checking = false
        App.getInstance()!!.sharedPreference.putBoolean("share_str_ota_update", true)

        if (t.version == null) {
            if (forced) {
                ToastUtils.showShort(activity.getString(R.string.string_update_toast))
            }
            return
        }

        // Compares versions part by part as integers, so "1.3.0" is newer than "1.2.10"; when one
        // is the start of the other, the longer one is newer.
        val updateVersion = t.version!!.split(".").map { it.toInt() }
        val currentVersion = DeviceInfo.getVersionName(App.getInstance()).split(".").map { it.toInt() }
        val compared = updateVersion.zip(currentVersion).map { it.first.compareTo(it.second) }.firstOrNull { it != 0 }
        // Equal versions such as 2.0 and 2.0 have no differing part and the same size, so the
        // result is 0 and no dialog appears.
        if ((compared ?: updateVersion.size.compareTo(currentVersion.size)) <= 0) {
            return
        }

        UpdateDialog(activity, t).show()
    }

    override fun onAccessTokenInvalidate() {
        // This must be cleared before the retry below, because checkAppUpdate returns early while
        // checking is true.
        this.owner.checking = false

        UserSession.getInstance().expireSession()
        this.owner.checkAppUpdate(activity, forced)
    }

    override fun onError(error: HttpException) {
        LogUtils.d("checkAppUpdate failed:${error.message}")
        this.owner.checking = false
    }

}
