package com.calnobex.babylight.home.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.AlertHelper as ToolbarHelper
import com.calnobex.babylight.R

/**
 * Shows the same "#/help" page as HelpActivity, but without a login check before feedback.
 */
class HelpDetailActivity : BaseWebActivity(), View.OnClickListener {

    fun initToolbar() {
        ToolbarHelper.setLeftIcon(this, 2131165370, this)
        ToolbarHelper.setTitle(this, 2131624028)
    }

    fun initWebView() {
        setContentView(2131427377)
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
