/*
 * Handles a firmware version check for one device, reading only the first entry of the reply map.
 * If the current user owns the device, an update dialog appears when the version differs from the
 * installed firmware. Any other user sees the device-removed dialog when method is 2. An expired
 * token ends the session and restarts the check.
 */
package app.device

import android.app.Activity
import app.session.UserSession
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.DataVersion

class DeviceUpdateCallback(val owner: UpdateChecker,
                           private val device: BabyLightDevice,
                           private val activity: Activity) : HttpCallback<HashMap<String, DataVersion>>() {
    override fun onSuccess(map: HashMap<String, DataVersion>) {
        if (!map.isEmpty()) {
            val version = map.values.first()
            if (device.userId == UserSession.getInstance().currentUser?.userId) {
                if (version.version != null) {
                    // Any difference triggers the dialog, whether the server version is older or
                    // newer.
                    if (device.mDeviceState!!.ota_frim_upgrade_version!! != version.version) {
                        owner.showUpdateDialog(activity, version)
                    }
                }
            } else {
                if (version.method != null && version.method == 2) {
                    owner.showOkDialog(activity)
                }
            }
        }
    }

    override fun onKickOut(kickedReason: String) {
        this.owner.showMessageDialog(activity, kickedReason)
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        this.owner.checkDeviceUpdate(activity, device)
    }


    /**
     * Errors are dropped without any message to the user.
     */
    override fun onError(error: HttpException) {}

}
