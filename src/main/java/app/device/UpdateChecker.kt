/*
 * Singleton that starts app and firmware version checks through OTAPresenter and builds the
 * dialogs their callbacks show. App checks are guarded by checking: it is set before the request,
 * and AppUpdateCallback clears it on every outcome, so only one app check runs at a time. Firmware
 * checks have no such guard. The dialog builders wire their buttons to GoMainListener,
 * UpdateCancelListener, UpdateConfirmListener and LoginRedirectListener, then post themselves for
 * showing.
 */
package app.device

import android.app.Activity
import androidx.core.content.ContextCompat
import app.base.App
import app.dialog.DialogHelper
import com.blankj.utilcode.util.LogUtils
import com.calnobex.babylight.R
import com.calnobex.smart.bean.DataVersion
import com.calnobex.smart.net.OTAPresenter

class UpdateChecker {

    private val otaPresenter = OTAPresenter(App.getInstance()!!)
    /**
     * Public so AppUpdateCallback can clear it; if it stayed true, every later app check would be
     * turned away.
     */
    var checking = false

    companion object {
        private var instance: UpdateChecker? = null

        fun getInstance(): UpdateChecker {
            if (instance == null) {
                instance = UpdateChecker()
            }

            return instance!!
        }
    }

    /**
     * forced defaults to false; when true, a reply without a version shows a toast.
     */
    fun checkAppUpdate(activity: Activity, forced: Boolean = false) {
        if (checking) {
            LogUtils.d("already checkAppUpdating.")
            return
        }

        LogUtils.d("start checkAppUpdate.")

        checking = true
        otaPresenter.checkAppUpgrade(AppUpdateCallback(this, forced, activity))
    }


    /**
     * Sends the installed firmware version with the request; the device state and its version must
     * be non-null, or the !! throws.
     */
    fun checkDeviceUpdate(context: Activity, device: BabyLightDevice) {
        otaPresenter.checkFirmwareUpgrade(device.deviceSn,
                          device.mDeviceState!!.ota_frim_upgrade_version!!,
                          DeviceUpdateCallback(this, device, context))
    }

    fun showOkDialog(activity: Activity) {
        val dialog = DialogHelper(activity)
            .createDialog("",
                          activity.getString(R.string.device_removed),
                          activity.getString(R.string.string_ok))
        dialog.withBtnOneColor(ContextCompat.getColor(activity, R.color.red_F56A6E))
        dialog.withBtnOneListener(GoMainListener(dialog))
        dialog.postShow()
    }

    /**
     * Fills the version into the dev_ota_tips text with String.format. Button one cancels and
     * button two starts the update.
     */
    fun showUpdateDialog(activity: Activity, version: DataVersion) {
        val msg = String.format(activity.getString(R.string.dev_ota_tips),
                                version.version)
        val dialog = DialogHelper(activity)
            .createDialog("",
                          msg,
                          activity.getString(R.string.common_cancel),
                          activity.getString(R.string.dev_ota_update))
        dialog.withBtnThreeColor(ContextCompat.getColor(activity, R.color.red_F56A6E))
        dialog.withBtnOneListener(UpdateCancelListener(version,
                                                           dialog,
                                                           activity))
        dialog.withBtnTwoListener(UpdateConfirmListener(dialog,
                                                        version,
                                                        activity))
        dialog.postShow()
    }

    /**
     * Shows the given reason with a single OK button that leads to the login screen.
     */
    fun showMessageDialog(activity: Activity, msg: String) {
        val dialog = DialogHelper(activity)
            .createDialog("",
                          msg,
                          activity.getString(R.string.string_ok))
        dialog.withBtnOneColor(ContextCompat.getColor(activity, R.color.red_F56A6E))
        dialog.withBtnOneListener(
            LoginRedirectListener(
                dialog,
                activity
            )
        )
        dialog.postShow()
    }
}
