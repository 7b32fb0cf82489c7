/*
 * Lets the user pick which kind of device to add. Only the baby light row is wired; a tap on it
 * opens DeviceNetGuideActivity, and the toolbar back icon, which also uses this listener, calls
 * onBackPressed.
 */
package com.calnobex.babylight.home.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calnobex.babylight.R
import app.ui.AlertHelper

/**
 *
 *  用于选择添加什么设备   现在只有宝宝夜灯
 */
class AddDeviceActivity : MyBaseActivity(), View.OnClickListener {




    fun initToolbar() {
        AlertHelper.setLeftIcon(this, R.drawable.back_write, this)
        AlertHelper.setTitle(this, R.string.str_home_add_device)

    }

    fun initContentView() {
        setContentView(R.layout.activity_add_device)
    }


    fun initClickListeners() {
        findViewById<View>(R.id.ll_baby_light).setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // Opens the network setup guide without finishing this screen, so back from the guide
            // returns here.
            R.id.ll_baby_light ->
                startActivity(Intent(this, DeviceNetGuideActivity::class.java))
            R.id.iv_title_left->onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before the toolbar and listeners because both look up views inside it.
        initContentView()
        initToolbar()
        initClickListeners()
    }

}
