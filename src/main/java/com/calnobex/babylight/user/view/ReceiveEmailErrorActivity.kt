package com.calnobex.babylight.user.view

import android.os.Bundle
import android.view.View
import app.ui.AlertHelper
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.MyBaseActivity

/**
 *
 * des:收件无反馈界面
 */
class ReceiveEmailErrorActivity:MyBaseActivity(),View.OnClickListener {
    /**
     * This only sets up the toolbar with a close icon wired to this listener.
     */
    fun initTitleBar() {
        AlertHelper.setLeftIcon(this,R.mipmap.cancel,this)
    }

    override fun onClick(v: View?) {
        // A null view throws; the back icon and tv_ok both close the screen.
        when(v!!.id){
            R.id.iv_title_left, R.id.tv_ok->{//返回键
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receive_email_error)
        initTitleBar()
        findViewById<View>(R.id.tv_ok).setOnClickListener(this)
    }
}
