/*
 * Base screen for the current device that keeps it in step with the device's live state. In
 * onCreate it registers with EventBus and looks up the current device by its serial from
 * DeviceManager. onDestroy cancels offlineTask and unregisters. Each DeviceMessage for the current
 * device shows or hides the loading dialog by online state, handles firmware upgrade status, or
 * returns to MainActivity on a network switch. The resumed flag, set in onResume and cleared in
 * onPause, limits upgrade handling to the screen in the foreground.
 */
package com.calnobex.babylight.device.view

import android.os.Bundle
import android.text.TextUtils
import app.base.ActivityStack
import app.dialog.DialogHelper
import app.dialog.LoadingDialog
import app.device.BabyLightDevice
import app.device.DeviceManager
import app.device.listeners.DeviceOfflineRunnable
import app.device.listeners.ShowProgressRunnable
import app.mqtt.device.DeviceMessage
import com.blankj.utilcode.util.LogUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.MainActivity
import com.calnobex.babylight.home.view.MyBaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class DeviceBaseActivity : MyBaseActivity() {

    /**
     * Filled in onCreate from DeviceManager; subclasses may overwrite it after calling super.
     */
    var deviceSn: String? = null
    /**
     * Stays null when there is no current serial.
     */
    var device: BabyLightDevice? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * True only between onResume and onPause.
     */
    private var resumed: Boolean = false

    open fun hideLoadingDialog() {
        // Cancels offlineTask before closing, and keeps the dialog instance so showLoading can
        // reuse it.
        if ( loadingDialog != null) {
            cancelTask(offlineTask)
            loadingDialog?.closeLoading()
        }
    }
    open fun showLoading() {
        // The dialog is created once, on first use, and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper(this).showLoadingDialog(getString(R.string.warning_waiting))
        }
        if (loadingDialog != null) {
            runOnUiThread(ShowProgressRunnable(this))
        }
    }

    open fun openMainActivity() {
        // Asks ActivityStack to finish the activities above MainActivity, matched by simple class
        // name.
        ActivityStack.getInstance().finishActivitiesAbove(MainActivity::class.java.simpleName)

    }

    companion object {
        /**
         * Read access to the private dialog for helpers outside this class, such as the runnables
         * built with this activity.
         */
        fun getLoadingDialog(activity: DeviceBaseActivity) = activity.loadingDialog
        fun getOfflineTask(activity: DeviceBaseActivity) = activity.offlineTask
    }

    object StateHolder {
        private var flag: Boolean = false

        fun setFlag(flag: Boolean) {
            this.flag = flag
        }
    }
    /**
     * Built once per instance around this activity; hideLoadingDialog and onDestroy cancel it.
     */
    var offlineTask: DeviceOfflineRunnable = DeviceOfflineRunnable(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        deviceSn = DeviceManager.getInstance().getCurrentDeviceSn()
        if (!TextUtils.isEmpty(deviceSn)) {
            device = DeviceManager.getInstance().getDeviceBySn(deviceSn!!)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled here so the task does not act on a destroyed activity.
        cancelTask(offlineTask)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // Reacts to state changes of the current device: online status, firmware upgrade and network switch.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: DeviceMessage) {
        val deviceId = DeviceManager.getInstance().getCurrentDeviceSn()
        LogUtils.d("onMessageEvent CurrentDeviceSn：$deviceId event:${message.message}")
        // Ignores messages for another device and messages without a state payload.
        if (deviceId == null || deviceId != message.deviceId||message.message==null) {
            return
        }
        val onLine = message.message!!.state.onLine
        val upgradeStatus = message.message!!.state.ota_frim_upgrade_status
        val networkSwitch = message.message!!.state.switch_network


        // A value of -1 means the field is absent. Only the first present field is handled, so
        // online state wins: onLine=0 with upgradeStatus=2 only shows the loading dialog.
        if (-1 != onLine) {
            if (1 == onLine) {
                hideLoadingDialog()
            } else {
                showLoading()
            }
        } else if (-1 != upgradeStatus&&resumed) {
            LogUtils.d("升级 isUpdate")
            // The class is matched by simple name so the update screen gets the status through its
            // override.
            if (this.javaClass.simpleName == "FirmUpdateActivity") {
                LogUtils.d("升级 statusChange："+message.message)
                this.onFirmwareStatusChanged(message)

            } else {
                // Upgrade statuses 4, 5 and 6 leave the current screen open; any other status
                // returns to MainActivity.
                if (upgradeStatus != 4&&upgradeStatus != 5&&upgradeStatus != 6) {
                    openMainActivity()
                }


            }

        } else if (-1 != networkSwitch) {
            ActivityStack.getInstance().finishActivitiesAbove(MainActivity::class.java.simpleName)
        }
    }

    override fun onPause() {
        super.onPause()
        resumed=false
    }

    override fun onResume() {
        super.onResume()
        resumed=true
    }

    /**
     * Empty hook; only a subclass named FirmUpdateActivity receives calls to it.
     */
    open fun onFirmwareStatusChanged(message: DeviceMessage) {
    }
}
