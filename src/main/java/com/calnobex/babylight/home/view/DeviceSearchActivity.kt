/*
 * Searches for nearby Bluetooth LE devices, lists them, and connects to the one the user picks
 * before moving on to network setup. onCreate builds the layout, configures the shared Ble options
 * and state listener, then starts a scan guarded by a 70 second timeout task. The devices list is
 * the same object the adapter displays, and selectedDevice is the one that gets connected. After
 * connecting, a serial read or the presenter reports back through the ErrorView callbacks, which
 * close the loading dialog and either open DeviceNetSetActivity or show a toast. Every exit path
 * cancels timeoutRunnable.
 */
package com.calnobex.babylight.home.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.net.BindStatusPresenter
import app.base.ActivityStack
import app.base.App
import app.device.BleController
import app.ui.AlertHelper
import app.dialog.DialogHelper
import app.dialog.LoadingDialog
import app.ui.adapter.BleDeviceAdapter
import app.ui.listener.BluetoothStateListener
import app.ui.listener.ConfirmExitDialogListener
import app.ui.listener.DeviceCharacteristicCallback
import app.ui.listener.DeviceItemClickListener
import app.ui.listener.DeviceScanCallback
import app.ui.listener.DeviceSearchListener
import app.ui.listener.EmptyDeviceCheckTask
import app.ui.listener.ErrorView
import app.ui.listener.ExitDialogListener
import app.ui.listener.MainAppCallback
import cn.com.heaton.blelibrary.ble.Ble
import cn.com.heaton.blelibrary.ble.utils.Utils
import cn.com.heaton.blelibrary.ble.utils.UuidUtils
import cn.com.heaton.blelibrary.ble.model.BleDevice
import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.widgets.DiffuseView
import com.calnobex.framework.http.HttpException
import kotlinx.android.synthetic.main.activity_connection_all.*
import java.util.UUID

class DeviceSearchActivity : MyBaseActivity(), View.OnClickListener, ErrorView {
    /**
     * Shared Ble instance. initBleConfig sets its options in onCreate before the first scan, so
     * every scan started here uses those settings.
     */
    val bleManager: Ble<BleDevice> = Ble.getInstance()
    /**
     * Handed to the adapter in initRecyclerView, so this list is what the screen shows.
     * showTimeout treats an empty list as a scan that found nothing.
     */
    val devices = ArrayList<BleDevice>()
    var adapter: BleDeviceAdapter? = null
        private set
    /**
     * connectSelectedDevice dereferences this with !!, so it must be set first. The btn_ok branch
     * of onClick checks it for null before calling.
     */
    var selectedDevice: BleDevice? = null
    private var rotateAnimator: ObjectAnimator? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Set in onPause and cleared in onResume. It is read through isPaused.
     */
    private var paused = false
    var presenter: BindStatusPresenter? = null
    val isPaused: Boolean
        get() = paused

    /**
     * Posted 70 s after a scan starts. It is cancelled on back, on the close icon and in
     * onDestroy.
     */
    val timeoutRunnable = EmptyDeviceCheckTask(this)
    private val scanCallback = DeviceScanCallback(this)

    // 蓝牙设备选择器 单击或者连接
    private val itemClickListener = DeviceItemClickListener(this)

    /**
     * Called from onCreate and restartScan. If Bluetooth is off, a dialog is shown instead of
     * scanning.
     */
    private fun checkBleAndScan() {
        // Without BLE the screen closes and goes no further.
        if (!bleManager.isSupportBle(this)) {
            finish()
            return
        }
        if (bleManager.isBleEnabled()) {
            startScan()
        } else {
            showBluetoothDisabledDialog()
        }
    }

    /**
     * From API 23 on, a location check runs first. If it fails, the method returns before the
     * timer, the animations or the scan start.
     */
    private fun startScan() {
        //判断手机版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Utils.isGpsEnabled(this)) {//没有开启
                showGpsDisabledDialog()
                return
            }
        }
        // Only one scan runs at a time, so a second call while scanning does not post another
        // timeout task.
        if (!bleManager.isScanning()) {
            // The 70000 ms timer runs separately from the 10 s scan timeout set in initBleConfig.
            // It decides when the empty-result screen appears.
            postDelayedTask(70000, timeoutRunnable)
            diffuse.start()
            if (rotateAnimator != null) {
                rotateAnimator!!.start()
            }
            bleManager.startScan(scanCallback)
        }
    }

    /**
     * 检查蓝牙
     *
     * @return boolean
     */
    private fun checkBleReady(): Boolean {
        // Makes the same checks as startScan but returns false instead of scanning. onClick uses
        // it to gate connecting.
        if (!bleManager.isBleEnabled()) {
            showBluetoothDisabledDialog()
            return false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Utils.isGpsEnabled(this)) {
                showGpsDisabledDialog()
                return false
            }
        }
        return true
    }

    /**
     * If the device is already connected, connecting is skipped and connect() reads the serial
     * right away. Otherwise BleController connects and reports to DeviceSearchListener.
     */
    fun connectSelectedDevice() {
        if (BleController.getInstance().isDeviceConnected(selectedDevice!!)){
            connect(selectedDevice!!)
        }else{
            BleController.getInstance().connect(selectedDevice!!, DeviceSearchListener(this))
        }
    }

    /**
     * Does nothing unless the dialog exists and is showing, so every result path can call it even
     * when no loading dialog was shown.
     */
    fun dismissLoading() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.closeLoading()
        }
    }

    private fun initBleConfig() {
        val bleOptions = Ble.options()
        bleOptions.setAutoConnect(true) // 连接时的autoConnect参数
        bleOptions.setIgnoreRepeat(true) // 扫描时是否忽略重复的设备(不回调)
        bleOptions.setDeviceName("AndroidBLE") // 设备的名称
        bleOptions.setLogEnabled(false) // 是否打印日志
        bleOptions.setReconnectEnabled(false) // 是否自动重连
        bleOptions.setMaxConnectNum(3)
        bleOptions.setScanTimeout(10 * 1000) // 扫描超时时间
        bleOptions.setConnectTimeout(60 * 1000) // 连接超时时间
        bleOptions.setRetryCount(7) // 设置重连次数
        // Short 16-bit ids are expanded into full UUIDs: fd00 for the service, fd01 for writes and
        // fd03 for notifications.
        bleOptions.setServiceUuid(UUID.fromString(UuidUtils.toUuidString("fd00"))) //服务的uuid service
        bleOptions.setWriteUuid(UUID.fromString(UuidUtils.toUuidString("fd01"))) //写数据的uuid character uuid
        bleOptions.setNotifyUuid(UUID.fromString(UuidUtils.toUuidString("fd03"))) //接收通知的uuid

        // All options must be set before init, since init hands them to Ble along with the
        // application context.
        bleOptions.init(App.getInstance(), MainAppCallback()) // 初始化BleManager
    }

    private fun setupBleListener() {
        bleManager.setStateListener(BluetoothStateListener(this))
    }

    /**
     * The adapter keeps the devices list itself, and row clicks go to itemClickListener.
     */
    private fun initRecyclerView() {
        adapter = BleDeviceAdapter(this)
        rv_light.layoutManager = LinearLayoutManager(this)
        adapter?.items = devices
        adapter?.setOnItemClickListener(itemClickListener)
        rv_light.adapter = adapter
    }

    private fun initViews() {
        AlertHelper.setTitle(this, R.string.device_bind)
        AlertHelper.setRightIcon(this, R.drawable.ic_close, this)
        AlertHelper.setLeftIcon(this, R.drawable.ic_back, this)
    }

    /**
     * Acts only when no scan is running. It then repeats the full support, enabled and location
     * checks through checkBleAndScan.
     */
    private fun restartScan() {
        if (!bleManager.isScanning) {
            bleManager.stopScan()
            checkBleAndScan()
        }
    }

    /**
     * Changes the screen only if nothing was found. It swaps btn_ok for the retry button, stops
     * the diffuse effect and pauses the rotation, which startScan restarts.
     */
    fun showTimeout() {
        if (devices.isEmpty()) {
            btn_time_out.visibility = View.VISIBLE
            btn_ok.visibility = View.GONE
            tv_text.text = getString(R.string.bind_failed)
            diffuse.stop()
            if (rotateAnimator != null) {
                rotateAnimator!!.pause()
            }
        }
    }

    private fun initLayout() {
        setContentView(R.layout.activity_connection_all)
        // The animator turns iv_explore through a full circle every 1500 ms at linear speed,
        // forever. startScan starts it and showTimeout pauses it.
        rotateAnimator = ObjectAnimator.ofFloat(iv_explore, "rotation", 0f, 360f)
        if (rotateAnimator != null) {
            rotateAnimator!!.interpolator = LinearInterpolator()
        }
        if (rotateAnimator != null) {
            rotateAnimator!!.repeatCount = ValueAnimator.INFINITE
        }
        if (rotateAnimator != null) {
            rotateAnimator!!.duration = 1500
        }
        // btn_ok starts disabled.
        btn_ok.isEnabled = false
    }

    private fun bindListeners() {
        btn_ok.setOnClickListener(this)
        btn_time_out.setOnClickListener(this)
        diffuse.diffuseSpeed = 2
    }

    /**
     * The chosen device travels under the "extra_blue_device" key. Intent(intent) copies the
     * intent's component and extras.
     */
    private fun openNetSetting() {
        val intent = Intent(this, DeviceNetSetActivity::class.java)
        intent.putExtra("extra_blue_device", selectedDevice)
        startActivity(Intent(intent))
    }

    /**
     * 显示蓝牙禁用对话框
     */
    fun showBluetoothDisabledDialog() {
        val dialog = DialogHelper(this).createDialog("", this.getString(R.string.enable_bluetooth_dialog_msg),
                this.getString(R.string.enable_bluetooth))
        dialog.withBtnOneColor(ContextCompat.getColor(this, R.color.black))
        // The button action is left to ExitDialogListener, which is built with this activity.
        dialog.setOnButtonClickListener(ExitDialogListener(this))
        dialog.postShow()
    }

    /**
     * A single LoadingDialog is reused. Making it non-cancelable keeps the user from dismissing it
     * while a connection is pending, and dismissLoading closes it.
     */
    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        if (loadingDialog != null) {
            loadingDialog!!.configureCancelable(false)
        }
        if (loadingDialog != null) {
            loadingDialog!!.show()
        }
    }

    /**
     * 显示GPS禁用对话框
     */
    private fun showGpsDisabledDialog() {
        val dialog = DialogHelper(this).createDialog("", "Turn on GPS function on your phone first..",
                this.getString(R.string.enable_bluetooth))
        dialog.withBtnOneColor(ContextCompat.getColor(this, R.color.black))
        dialog.setOnButtonClickListener(ConfirmExitDialogListener(this))
        dialog.postShow()
    }

    /**
     * super runs first. The scan is stopped and all devices disconnected only when a scan is
     * running, while the timeout is always cancelled and BleController always released.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (bleManager.isScanning) {
            bleManager.stopScan()
            bleManager.disconnectAll()
        }
        cancelTask(timeoutRunnable)
        BleController.getInstance().release()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_ok -> {
                if (!checkBleReady()) {
                    return
                }
                // With no device selected, pressing btn_ok does nothing after the readiness check.
                if (null != selectedDevice) {
                    showLoadingDialog()
                    connectSelectedDevice()
                }
            }
            R.id.btn_time_out -> {
                // Restores the searching state of the screen that showTimeout changed.
                restartScan()
                btn_time_out.visibility = View.GONE
                btn_ok.visibility = View.VISIBLE
                tv_text.text = getString(R.string.bind_device_text)
            }
            R.id.iv_title_left -> {
                onBackPressed()
            }
            R.id.iv_title_right -> {
                // Does the same cleanup as onBackPressed, then closes every activity above
                // MainActivity.
                cancelTask(timeoutRunnable)
                if (bleManager.isScanning()) {
                    bleManager.stopScan()
                    bleManager.disconnectAll()
                }
                BleController.getInstance().release()
                // 回到主界面
                ActivityStack.getInstance().finishActivitiesAbove(MainActivity::class.java.simpleName)
            }
        }
    }

    /**
     * initLayout must run before the steps that touch views from setContentView. The Ble options
     * must be set before the listener and the first scan.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = BindStatusPresenter(this)
        if (presenter != null) {
            // Binding to the lifecycle ties the presenter's work to this activity's lifecycle.
            presenter!!.bindLifecycle(lifecycle)
        }
        initLayout()
        initViews()
        bindListeners()
        initRecyclerView()
        initBleConfig()
        setupBleListener()
        checkBleAndScan()
    }

    override fun onDestroy() {
        super.onDestroy()
        diffuse.stop()
        // Cancelling here stops the timeout from touching views after destruction when the
        // activity ends some other way.
        cancelTask(timeoutRunnable)
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    fun connect(bleDevice: BleDevice) {
        // DeviceCharacteristicCallback receives the serial read result for this activity.
        BleController.getInstance().readSerial(bleDevice, DeviceCharacteristicCallback(this))
    }

    override fun showHttpError(exception: HttpException) {
        dismissLoading()
        // Error code 208001047 leads to network setup, just like onSuccess. Any other error shows
        // its message as a toast unless that message is empty.
        if (exception.code == 208001047) {
            openNetSetting()
        } else if (!TextUtils.isEmpty(exception.message)) {
            ToastUtils.showShort(exception.message)
        }
    }

    override fun onSuccess() {
        dismissLoading()
        openNetSetting()
    }

    /**
     * The result string is ignored, and the call behaves like onSuccess().
     */
    override fun onSuccess(result: String) = onSuccess()

    /**
     * Closes the loading dialog, then shows the error text as a short toast.
     */
    override fun onError(error: String) {
        dismissLoading()
        ToastUtils.showShort(error)
    }


}
