package com.calnobex.babylight.home.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.session.UserSession
import app.ui.AlertHelper
import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import kotlinx.android.synthetic.main.activity_help.*

class HelpActivity : BaseWebActivity(), View.OnClickListener  {

    // Same back icon as the other screens; the back click is routed through onClick to
    // onBackPressed.
    fun initToolbar() {
        AlertHelper.setLeftIcon(this, R.drawable.ic_back, this)
        AlertHelper.setTitle(this, R.string.pc_set_help)
    }

    fun initWebView() {
        setContentView(R.layout.activity_help)
        loadPage("#/help")
    }

    fun bindListeners() {
        btn_ok.setOnClickListener(this)
    }

    // Feedback needs a logged-in user; otherwise a toast is shown and nothing opens.
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_title_left ->  onBackPressed()
            R.id.btn_ok -> {
                if(!UserSession.getInstance().isLoggedIn()){
                    ToastUtils.showShort(R.string.pc_set_more)
                    return
                }
                startActivity(Intent(this, FeedBackActivity::class.java))
            }
        }
    }

    // The layout is set in initWebView, so it must run before bindListeners, which looks up
    // btn_ok.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWebView()
        initToolbar()
        bindListeners()
    }
}
