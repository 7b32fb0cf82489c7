/*
 * Shows the guide screen of device binding and, once its OK button is pressed, asks for location
 * permission through requestLocationPermission. onCreate sets the layout, then the toolbar, then
 * the button listener, and onClick routes the taps: the left icon goes back, the right icon asks
 * ActivityStack to finish the activities above MainActivity, and OK starts the permission request.
 */
package com.calnobex.babylight.home.view

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.Button
import app.base.ActivityStack
import app.ui.AlertHelper
import app.ui.listener.OpenSearchListener
import com.calnobex.babylight.R

/**
 * 绑定设备 - 指引
 */
class DeviceNetGuideActivity : MyBaseActivity(), View.OnClickListener {

    /**
     * This asks for coarse and fine location, which the following Wi-Fi and BLE
     * setup steps depend on; the result goes to OpenSearchListener.
     */
    fun requestLocationPermission() {
        requestPermissions(
            OpenSearchListener(this),
            "请授予权限",
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    fun initLayout() {
        setContentView(R.layout.activity_device_net_guide_with_btn)
    }

    fun initToolbar() {
        // The activity itself is the click listener for both toolbar icons, so their taps arrive
        // in onClick as iv_title_left and iv_title_right.
        AlertHelper.setLeftIcon(this, R.drawable.back_transparent_icon, this)
        AlertHelper.setTitleText(this, getString(R.string.device_net))
        AlertHelper.setRightIcon(
            this,
            R.drawable.close_tip_icon_selector,
            this
        )
    }

    fun initListeners() {
        findViewById<Button>(R.id.btn_ok).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_title_left  -> onBackPressed()
            R.id.iv_title_right -> ActivityStack.getInstance().finishActivitiesAbove(MainActivity::class.java.simpleName)
            R.id.btn_ok         ->
                requestLocationPermission()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because initToolbar and initListeners look up views in it,
        // and findViewById on btn_ok would find nothing before setContentView.
        initLayout()
        initToolbar()
        initListeners()
    }
}
