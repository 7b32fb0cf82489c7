/*
 * Shows the screen for a failed device network setup. OK and system back both go to restartSetup,
 * which reopens DeviceNetGuideActivity, releases the BLE controller and finishes this screen. The
 * close icon also releases BLE but instead finishes every activity above MainActivity.
 */
package com.calnobex.babylight.home.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calnobex.babylight.R
import app.base.ActivityStack
import app.device.BleController
import app.ui.AlertHelper

/**
 * 设备配网失败页面：可重新配网或返回主页
 */
class DeviceNetConnectFailedActivity : MyBaseActivity(), View.OnClickListener {

    fun initToolbar() {
        AlertHelper.setTitle(this, R.string.str_device_net_connect)
        AlertHelper.setRightIcon(this, R.drawable.ic_close, this)
    }

    /**
     * The guide is started before this activity finishes, so the user never drops back to the
     * screen below during the switch.
     */
    fun restartSetup() {
        val intent = Intent(this, DeviceNetGuideActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
        BleController.getInstance().release()
        finish()
    }

    fun initContentView() {
        setContentView(R.layout.activity_device_net_connect_failed)
    }

    fun initButtons() {
        findViewById<View>(R.id.btn_ok).setOnClickListener(this)
    }

    /**
     * System back retries setup instead of returning to the previous screen.
     */
    override fun onBackPressed() {
        restartSetup()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_title_right -> {
                BleController.getInstance().release()
                // Activities are matched by simple class name, so this returns the user to
                // MainActivity and drops the whole setup flow.
                ActivityStack.getInstance().finishActivitiesAbove(MainActivity::class.java.simpleName)
            }
            R.id.btn_ok -> restartSetup()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContentView()
        initToolbar()
        initButtons()
    }

}
