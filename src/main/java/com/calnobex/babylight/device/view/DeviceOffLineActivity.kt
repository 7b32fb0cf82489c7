/*
 * Screen for a device that is offline. It takes the serial from the launching intent and makes it
 * the current device in DeviceManager. Back returns to MainActivity, the right icon opens
 * DeviceSettingActivity, and a ProgramHolder event of type 1002 closes the screen.
 */
package com.calnobex.babylight.device.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.base.ActivityStack
import app.ui.AlertHelper
import app.device.DeviceManager
import app.bean.wrapper.ProgramHolder
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.MainActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeviceOffLineActivity : DeviceBaseActivity(), View.OnClickListener {
    private fun initListeners() {
        AlertHelper.setLeftIcon(this, R.drawable.ic_activity_back_white, this);
        AlertHelper.setTitle(this, R.string.bluelight_offline)
        AlertHelper.setRightIcon(this, R.drawable.ic_btn_setting, this);
    }

    private fun initView() {
        setContentView(R.layout.activity_device_offline)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListeners()
        // Runs after super.onCreate, so the device looked up by the base class still matches the
        // serial that was current before this call.
        deviceSn = intent.getStringExtra("extra_device_sn")
        // An empty or missing extra leaves DeviceManager's current serial unchanged.
        if (!TextUtils.isEmpty(deviceSn)) {
            DeviceManager.getInstance().setCurrentDeviceSn(deviceSn)

        }
    }

    override fun onBackPressed() {
        // Instead of finishing only this screen, back clears every activity above MainActivity.
        ActivityStack.getInstance().finishActivitiesAbove(MainActivity::class.java.simpleName)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_title_left -> {
                onBackPressed()
            }
            R.id.iv_title_right -> {
                startActivity(Intent(this, DeviceSettingActivity::class.java))
            }
        }
    }

    /**
     * This subscriber is registered together with the inherited one, because the base class
     * registers the whole activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: ProgramHolder) {
        if (message.type == 1002) {
            finish()
        }
    }
}
