/*
 * Handles the screen after a device joins the network. On creation it binds the current device to
 * the account if the device is new, using the app name as its name. The user can then rename it
 * with OK, and a successful rename through onSuccess() returns to MainActivity. A failed bind
 * opens the failed-setup screen, and the BLE controller is released when this activity is
 * destroyed.
 */
package com.calnobex.babylight.home.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import app.account.net.DeviceManagePresenter
import app.base.ActivityStack
import app.device.BleController
import app.device.DeviceManager
import app.ui.listener.ButtonEnableListener
import app.ui.listener.DeviceBindView
import app.widget.ClearableEditTextWatcher
import app.ui.AlertHelper

/**
 *
 *  设备网络连接成功
 */
class DeviceNetConnectSuccessActivity : MyBaseActivity(), View.OnClickListener, DeviceBindView {

    var presenter: DeviceManagePresenter? = null

    fun bindDeviceIfNew() {
        // The non-null assertion throws if no current device serial is set when this screen opens.
        val sn = DeviceManager.instance.getCurrentDeviceSn()!!
        // Binding is skipped for a serial already in the device list, so reopening this screen
        // does not bind the same device twice.
        if (!DeviceManager.instance.containsDevice(sn)) {
            presenter?.bindDevice(getString(R.string.app_name), sn)
        }
    }

    fun initToolbar() {
        AlertHelper.setTitle(this, R.string.str_device_net_connect)
        AlertHelper.setRightIcon(this, R.drawable.ic_close, this)
    }


    fun initDeviceNameInput() {
        setContentView(R.layout.activity_device_net_connect_success)
        val editText = findViewById<EditText>(R.id.et_device_name)
        // The watcher links the name field to its clear icon.
        val watcher = ClearableEditTextWatcher(editText, findViewById<ImageView>(R.id.iv_del))
        // The default name is filled in before the text listener is attached.
        findViewById<EditText>(R.id.et_device_name).setText(getString(R.string.app_name))
        watcher.setTextListener(ButtonEnableListener(this))
    }

    fun initButtons() {

        findViewById<View>(R.id.btn_ok).setOnClickListener(this)
    }

    /**
     * Toasts only non-empty messages; an empty message leaves the screen as it is.
     */
    override fun onSuccess(toastMsg: String) {
        if (!TextUtils.isEmpty(toastMsg)) {
            ToastUtils.showShort(toastMsg)
        }
    }


    override fun onError(error: String) = ToastUtils.showShort(error)

    override fun showBindFailed() {
        // A failed bind opens the failed-setup screen.
        startActivity(Intent(this, DeviceNetConnectFailedActivity::class.java))
    }

    /**
     * Back and the close icon both return straight to MainActivity instead of the previous setup
     * step.
     */
    override fun onBackPressed() {
        ActivityStack.getInstance().finishActivitiesAbove(MainActivity::class.java.simpleName)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_title_right -> onBackPressed()
            R.id.btn_ok -> {
                val sn = DeviceManager.instance.getCurrentDeviceSn()
                val name = findViewById<EditText>(R.id.et_device_name)
                val nickName = name.text.trim().toString()
                // Rename is sent only when the serial and the trimmed name are both non-empty; for
                // example, "  " trims to "" and nothing is sent.
                if (!TextUtils.isEmpty(sn) && !TextUtils.isEmpty(nickName))
                    presenter?.renameDevice(nickName, sn!!)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Presenter is created first because bindDeviceIfNew uses it to bind the device.
        presenter = DeviceManagePresenter(this)
        presenter?.bindLifecycle(lifecycle)
        initDeviceNameInput()
        initToolbar()
        initButtons()
        bindDeviceIfNew()
    }

    /**
     * This is the success path of the rename request, and it closes the whole setup flow back to
     * MainActivity.
     */
    override fun onSuccess() {
        ActivityStack.getInstance().finishActivitiesAbove(MainActivity::class.java.simpleName)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The BLE connection is released on any exit from this screen, whether by success, back or
        // close.
        BleController.getInstance().release()
    }


}
