/*
 * Lets the user pick a Wi-Fi network and type its password, then sends both through BleController
 * to the BLE device passed in the intent as "extra_blue_device" and waits for the outcome.
 * onCreate shows a loading dialog and starts a Wi-Fi scan if that device is connected, otherwise
 * it opens the failure screen. Pressing OK with a selection and a live connection sends the
 * configuration, swaps the setting view for the connecting view and posts a 5-second connect
 * check. The outcome comes as an EventBus Size on the main thread, and onStop and onRestart pause
 * and resume the timeouts and the subscription.
 */
package com.calnobex.babylight.home.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import android.util.Size
import app.device.BleController
import app.device2.EditTextHelper
import app.dialog.DialogHelper
import app.dialog.LoadingDialog
import app.ui.AlertHelper
import app.ui.listener.ConnectCheckTask
import app.ui.listener.ConnectDoneListener
import app.ui.listener.WifiInputListener
import app.ui.listener.DialogTimeoutTask
import app.ui.listener.DismissDialogListener
import app.ui.listener.PasswordVisibilityListener
import app.ui.listener.PopupDismissListener
import app.ui.listener.WifiScanListener
import app.ui.listener.WifiSelectListener
import app.ble.connect.BlePairManager.PairInfo
import app.ui.popup.WifiPopup
import app.widget.ClearableEditTextWatcher
import cn.com.heaton.blelibrary.ble.model.BleDevice
import com.calnobex.babylight.R
import com.calnobex.babylight.widgets.DiffuseView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 绑定设备 - 配置 Wi-Fi
 */
class DeviceNetSetActivity : MyBaseActivity(), View.OnClickListener {

    /**
     * Set to true once a configuration has been sent. It makes back and the close icon ask before
     * leaving, and it makes onRestart restart the animation and the connect check.
     */
    var connecting: Boolean = false
    /**
     * OK sends the configuration only when this is non-null and isBleConnected is true. Otherwise
     * OK opens the failure screen.
     */
    var selectedWifi: PairInfo? = null
    /**
     * This same list object is handed to WifiPopup when the popup is first built. Later lists
     * reach the popup through updateWifiPopupList.
     */
    val wifiList: ArrayList<PairInfo> = arrayListOf()
    var loadingDialog: LoadingDialog? = null
    var wifiPopup: WifiPopup? = null
    var bleDevice: BleDevice? = null
    /**
     * Both runnables are kept as fields so that cancelTask removes the exact instance that
     * postDelayedTask queued.
     */
    var dialogTimeoutTask: Runnable = DialogTimeoutTask(this)
    var connectTimeoutTask: Runnable = ConnectCheckTask(this)
    var wifiResultListener = WifiScanListener(this)

    /**
     * Enables OK only when both the network name and the trimmed password are non-empty. For
     * example, a password of "  " trims to "" and leaves OK disabled.
     */
    fun updateOkButton() {
        val wifiName = findViewById<TextView>(R.id.et_wifi_name).text.toString().trim()
        val password = findViewById<EditText>(R.id.et_wifi_pwd).text.toString().trim()
        findViewById<Button>(R.id.btn_ok).isEnabled = !TextUtils.isEmpty(wifiName) && wifiName.isNotEmpty()
                && !TextUtils.isEmpty(password) && password.isNotEmpty()
    }

    fun initLayout() {
        setContentView(R.layout.activity_device_net_set_with_btn)
    }

    fun startWifiScan() {
        BleController.getInstance().scanWifi(wifiResultListener)
    }

    fun initTitleBar() {
        AlertHelper.setTitle(this, R.string.setting_wifi)
        AlertHelper.setRightIcon(this, R.drawable.close_tip_icon_selector, this)
        AlertHelper.setLeftIcon(this, R.drawable.back_transparent_icon, this)
    }

    fun initWifiInput() {
        findViewById<CheckBox>(R.id.cb_show_password).setOnCheckedChangeListener(PasswordVisibilityListener(this))
        // The password field is capped at 20 characters.
        EditTextHelper.setMaxLength(findViewById<EditText>(R.id.et_wifi_pwd), 20)
        ClearableEditTextWatcher(
            editText = findViewById<EditText>(R.id.et_wifi_pwd),
            delView = findViewById<ImageView>(R.id.iv_del)
        ).setTextListener(WifiInputListener(this))
        // OK starts disabled, and updateOkButton is the shown method that enables it.
        findViewById<Button>(R.id.btn_ok).isEnabled = false
    }

    /**
     * One dialog is created and reused. It cannot be cancelled by the user, and each showing posts
     * dialogTimeoutTask to run after 20 s.
     */
    fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this@DeviceNetSetActivity)
        }
        loadingDialog?.configureCancelable(false)
        loadingDialog?.show()
        postDelayedTask(20000L, dialogTimeoutTask)
    }

    fun dismissLoadingDialog() {
        // The timeout is cancelled only while the dialog is showing, so a call on a hidden dialog
        // leaves any posted timeout queued.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog?.closeLoading()
            cancelTask(dialogTimeoutTask)
        }
    }

    fun showExitDialog() {
        DialogHelper(this).createDialog(
            title       = "",
            content     = getString(R.string.tip_set_net_exit),
            leftButtonText = getString(R.string.cancel),
            rightButtonText = getString(R.string.ok),
            confirmButtonColor = ContextCompat.getColor(this, R.color.theme_day)
        ).let { dialog ->
            dialog.withBtnOneListener(DismissDialogListener())
            // The left button only dismisses the dialog, while the right button hands control to
            // ConnectDoneListener. The dialog is skipped if the activity is already finishing.
            dialog.withBtnTwoListener(ConnectDoneListener(this))
            if (!isFinishing) dialog.postShow()
        }
    }

    /**
     * The popup is built once with wifiList. On each opening its width is matched to the name row
     * and it drops down under that row, and cb_show_list is checked to mark it open.
     */
    fun showWifiPopup() {
        if (wifiPopup == null) {
            wifiPopup = WifiPopup(
                context = this@DeviceNetSetActivity,
                wifiListener = WifiSelectListener(this),
                list = wifiList
            )
        }
        wifiPopup?.run {
            width = findViewById<LinearLayout>(R.id.ll_et_wifi_name).width
            showAsDropDown(findViewById<LinearLayout>(R.id.ll_et_wifi_name))
            setOnDismissListener(PopupDismissListener(this@DeviceNetSetActivity))
        }
        findViewById<CheckBox>(R.id.cb_show_list).isChecked = true
    }

    fun updateWifiPopupList(list: ArrayList<PairInfo>) {
        // A popup that is not showing is left unchanged.
        wifiPopup?.let { popup ->
            if (popup.isShowing) popup.setWifiList(list)
        }
    }

    fun startDiffuseAnimation() {
        findViewById<DiffuseView>(R.id.diffuse).setDiffuseSpeed(2)
        findViewById<DiffuseView>(R.id.diffuse).start()
    }

    /**
     * Returns false for a null device, so both onCreate and OK treat a missing extra as a lost
     * connection.
     */
    val isBleConnected get() : Boolean = (bleDevice != null && bleDevice?.isConnected == true)

    fun startConnectTimeout() {
        // Cancelling before posting keeps a single connect check pending, even when this runs
        // after an earlier check was posted.
        cancelTask(connectTimeoutTask)
        postDelayedTask(5000L, connectTimeoutTask)
    }

    fun initListeners() {
        findViewById<Button>(R.id.btn_ok).setOnClickListener(this)
        findViewById<TextView>(R.id.et_wifi_name).setOnClickListener(this)
        findViewById<CheckBox>(R.id.cb_show_list).setOnClickListener(this)
    }

    override fun onBackPressed() {
        if (connecting) {
            showExitDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_title_left  -> onBackPressed()
            R.id.iv_title_right -> showExitDialog()
            R.id.btn_ok         -> {
                // Any missing selection or dropped connection goes straight to the failure screen,
                // and nothing is sent.
                if (selectedWifi == null || !isBleConnected) {
                    startActivity(Intent(this, DeviceNetConnectFailedActivity::class.java))
                } else {
                    val inputStr = findViewById<EditText>(R.id.et_wifi_pwd).text.toString().trim()
                    BleController.getInstance().sendWifiConfig(wifi = selectedWifi!!, password = inputStr)
                    startDiffuseAnimation()
                    findViewById<LinearLayout>(R.id.ll_setting).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_connecting).visibility = View.VISIBLE
                    AlertHelper.setTitle(this, R.string.connecting_device)
                    connecting = true
                    postDelayedTask(5000L, connectTimeoutTask)
                }

            }
            // Tapping the name field and tapping the list checkbox both open the same popup.
            R.id.et_wifi_name,
            R.id.cb_show_list   -> showWifiPopup()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // bleDevice must be read before isBleConnected is checked below, or the check always
        // fails.
        bleDevice = intent.getParcelableExtra("extra_blue_device")
        initLayout()
        initTitleBar()
        initWifiInput()
        initListeners()
        // The 20 s dialog timeout starts here, so it also covers the scan that follows.
        showLoadingDialog()
        // The guard prevents registering twice, since onRestart registers too.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        if (isBleConnected) startWifiScan() else {
            startActivity(Intent(this, DeviceNetConnectFailedActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        wifiPopup = null
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * Only width and height are read. Size(0,5) leads to the success screen, while any non-zero
     * width, such as Size(1,0), leads to the failure screen. Width 0 with another height, such as
     * Size(0,3), is ignored and leaves the connect check running. Both outcomes cancel the check
     * and reset BleController before the next screen opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Size) {
        when (event.width) {
            0 -> {
                when (event.height) {
                    5 -> {
                        cancelTask(connectTimeoutTask)
                        BleController.getInstance().reset()
                        startActivity(Intent(this, DeviceNetConnectSuccessActivity::class.java))
                    }
                }
            }
            else -> {
                cancelTask(connectTimeoutTask)
                BleController.getInstance().reset()
                startActivity(Intent(this, DeviceNetConnectFailedActivity::class.java))
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving the foreground cancels both timeouts and unregisters, so no results or timeouts
        // are handled until the activity comes back in onRestart.
        cancelTask(dialogTimeoutTask)
        cancelTask(connectTimeoutTask)
        EventBus.getDefault().unregister(this)
        // stop is called only while the view is diffusing.
        findViewById<DiffuseView>(R.id.diffuse).run { if (isDiffusing()) stop() }
    }

    override fun onRestart() {
        super.onRestart()
        // Takes up again what onStop stopped: the results, the scan's timeout and, while a
        // configuration runs, its animation and connect check.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // The dialog timeout restarts with the full 20 s, not with the time left when onStop
        // cancelled it.
        if (loadingDialog?.isShowing == true) postDelayedTask(20000L, dialogTimeoutTask)
        if (connecting) {
            startDiffuseAnimation()
            startConnectTimeout()
        }
    }
}
