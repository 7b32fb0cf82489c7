/*
 * Shows the current device's serial, a fixed model text and the firmware version from its last
 * known state. If the launching intent carries a DataVersion and the signed-in user owns the
 * device, it also shows a notice of the new version and an update button. The button opens
 * FirmUpdateActivity with type 2 and that version.
 */
package com.calnobex.babylight.device.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.ui.AlertHelper
import app.session.UserSession
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.FirmUpdateActivity
import com.calnobex.smart.bean.DataVersion

class DeviceInfoActivity : DeviceBaseActivity(), View.OnClickListener {
    /**
     * Set only from the launching intent; when null, the update notice stays hidden.
     */
    private var deviceVersion: DataVersion? = null

    private fun initListeners() {
        AlertHelper.setLeftIcon(this, R.drawable.ic_activity_back_white, this);
        AlertHelper.setTitle(this, R.string.device_info)
    }

    private fun initView() {
        setContentView(R.layout.activity_device_info)
        this.findViewById<Button>(R.id.btn_update).setOnClickListener(this)
        val tv_device_info_series = this.findViewById<TextView>(R.id.tv_device_info_series)
        // Empty when no device was resolved.
        tv_device_info_series.text = device?.deviceSn

        val tv_device_info_model = this.findViewById<TextView>(R.id.tv_device_info_model)
        tv_device_info_model.text = "1285451444246093826"

        val tv_device_info_firmware = this.findViewById<TextView>(R.id.tv_device_info_firmware)
        tv_device_info_firmware.text = device?.mDeviceState?.ota_frim_upgrade_version

        // Both conditions are needed: a version must be offered and the device's userId must equal
        // the current user's.
        if (deviceVersion!=null && device?.userId == UserSession.getInstance().currentUser?.userId) {
            this.findViewById<TextView>(R.id.tv_have_version).text = String.format(getString(R.string.vava_have_a_new_version), deviceVersion?.version)
            this.findViewById<Button>(R.id.btn_update).visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.tv_have_version).visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before initView, since initView decides from this value whether to show the update
        // controls.
        if (intent.hasExtra("extra_device_version")) {
            deviceVersion = intent.getParcelableExtra<DataVersion>("extra_device_version")
        }
        initView()
        initListeners()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_update -> {
                val intent = Intent(this, FirmUpdateActivity::class.java)
                intent.putExtra("int_type", 2)
                // The version is passed under "data" for the update screen.
                intent.putExtra("data", deviceVersion)
                startActivity(intent)
            }
            R.id.iv_title_left -> {
                this.finish()
            }
        }

    }
}
