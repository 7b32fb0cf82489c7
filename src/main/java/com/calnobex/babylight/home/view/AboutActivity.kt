/*
 * Shows the about screen with a fixed version label and two rows that open UserPolicyActivity.
 * Both rows pass a different route fragment under the "extra_h5" key. onCreate sets the layout
 * first, then the toolbar, then the row click listeners, and every click, including the toolbar
 * back icon, goes to the single onClick.
 */
package com.calnobex.babylight.home.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.calnobex.babylight.R
import com.calnobex.babylight.user.view.UserPolicyActivity
import app.ui.AlertHelper

/**
 *
 *   About screen: shows the app version and
 *   links to the user agreement and privacy policy
 */
class AboutActivity : MyBaseActivity(), View.OnClickListener {


    fun initToolbar() {
        AlertHelper.setLeftIcon(this, R.drawable.back_write, this)
        AlertHelper.setTitle(this, R.string.str_user_about)
    }

    fun initView() {
        setContentView(R.layout.activity_setting_about)
        val tvVersion = findViewById<TextView>(R.id.tv_version)
        // The version shown is a fixed string and is not read from the package info.
        tvVersion.text = "1.0.0"
    }

    fun initClickListeners() {
        findViewById<View>(R.id.ll_user_agreement).setOnClickListener(this)
        findViewById<View>(R.id.ll_privacy_policy).setOnClickListener(this)
    }

    /**
     * The back button shares this listener because initToolbar registers this activity
     * for it.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Both policy rows open the same activity and differ only in the "extra_h5" value,
            // here "#/privacyPolicy" and below "#/serviceTerm".
            R.id.ll_privacy_policy -> startActivity(Intent(this, UserPolicyActivity::class.java).apply {
                putExtra("extra_h5","#/privacyPolicy")
            })
            R.id.ll_user_agreement -> startActivity(Intent(this, UserPolicyActivity::class.java).apply {
                putExtra("extra_h5","#/serviceTerm")
            })
            R.id.iv_title_left->onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run first because it sets the layout that the later findViewById lookups
        // search.
        initView()
        initToolbar()
        initClickListeners()
    }


}
