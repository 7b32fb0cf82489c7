/*
 * Shows the language settings screen with a toolbar whose back icon closes it. If the activity is
 * recreated from saved state, it does not restore itself and instead relaunches the app from
 * WelcomeActivity in a new, cleared task.
 */
package com.calnobex.babylight.home.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calnobex.babylight.R
import com.calnobex.framework.widgets.SwitchView
import app.ui.AlertHelper

/**
 * 语言设置
 */
class AppSetLanguageActivity : MyBaseActivity(), View.OnClickListener {

    fun initToolbar() {
        AlertHelper.setLeftIcon(this, R.drawable.back_write, this)
        AlertHelper.setTitle(this, R.string.str_high_language)

    }

    /**
     * This runs only when the activity is rebuilt with saved state. It starts WelcomeActivity with
     * NEW_TASK and CLEAR_TASK, so the existing back stack is dropped and the app starts over from
     * the welcome screen.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        var reStart: Intent =
            Intent(this, WelcomeActivity::class.java)
        reStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(reStart)
    }

    fun initContentView() {
        setContentView(R.layout.activity_set_language)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_title_left -> {
                onBackPressed()
            }
        }
    }


    /**
     * Flips sw_open to the opposite of its current state rather than setting it from any value
     * carried in message.
     */
    fun onSuccess(message: String) {
        val swOpen = findViewById<SwitchView>(R.id.sw_open)
        swOpen.isOpened = !swOpen.isOpened
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initContentView()
        initToolbar()
    }

}
