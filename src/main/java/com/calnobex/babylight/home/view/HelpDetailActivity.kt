package com.calnobex.babylight.home.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.AlertHelper
import com.calnobex.babylight.R

/**
 * Shows the same "#/help" page as HelpActivity, but without a login check before feedback.
 */
class HelpDetailActivity : BaseWebActivity(), View.OnClickListener {

    fun initToolbar() {
        AlertHelper.setLeftIcon(this, R.drawable.ic_back, this)
        AlertHelper.setTitle(this, R.string.app_name)
    }

    fun initWebView() {
        setContentView(R.layout.activity_help)
        loadPage("#/help")
    }

    /**
     * Nothing is bound here, so the btn_ok branch in onClick is reached only if a listener is set
     * elsewhere.
     */
    fun initListeners() {
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_title_left -> onBackPressed()
            R.id.btn_ok -> startActivity(Intent(this, FeedBackActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWebView()
        initToolbar()
        initListeners()
    }
}
