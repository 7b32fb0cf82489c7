/*
 * Shows app settings: check for updates, open language settings, show the version and, for a
 * logged-in user, a push notification switch. onCreate builds PushSettingPresenter and binds it to
 * the lifecycle before the views are set up, because onViewReady asks it for the server's push
 * state. The reply arrives in showPushSwitch, which sets the switch and caches the value in
 * PreferenceStore. Changes go out through sendNotificationState; onSuccess(message) then flips the
 * switch, and errors are shown as toasts.
 */
package com.calnobex.babylight.home.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.framework.widgets.SwitchView
import app.account.net.PushSettingPresenter
import app.device.UpdateChecker
import app.device2.PreferenceStore
import app.session.UserSession
import app.ui.listener.PushSettingView
import app.ui.listener.SwitchListener
import app.ui.AlertHelper

/**
 *
 * 用于APP 设置  使用了 ToolbarHelper 完成
 * 语言设置和版本
 */
class AppSettingActivity : MyBaseActivity(), View.OnClickListener, PushSettingView {

    /**
     * Holds the cached push flag read in onCreate; it is nullable because
     * PreferenceStore.getInstance may return null.
     */
    var notificationEnabled: Boolean? = false

    var presenter: PushSettingPresenter? = null


    fun initToolbar() {
        AlertHelper.setLeftIcon(this, R.drawable.back_write, this)
        AlertHelper.setTitle(this, R.string.str_user_setting)

    }

    fun onViewReady() {
        findViewById<View>(R.id.ll_check_update).setOnClickListener(this)
        findViewById<View>(R.id.ll_language).setOnClickListener(this)
        val tvVersion = findViewById<TextView>(R.id.tv_version)
        // The version is built from the str_about text followed by the fixed string "1.0.0".
        tvVersion.text = getString(R.string.str_about) + "1.0.0"

        findViewById<SwitchView>(R.id.sw_open).setOnStateChangedListener(SwitchListener(this))

        // Only logged-in users see the notifications row and trigger a server fetch; otherwise the
        // row keeps its layout visibility and the switch is never synced.
        if (UserSession.instance.isLoggedIn()) {
            findViewById<LinearLayout>(R.id.ll_notifications).apply {
                visibility = View.VISIBLE
            }
            presenter?.fetchPushSetting()
        }
    }

    fun initContentView() {
        setContentView(R.layout.activity_setting_app)
    }


    /**
     * state carries the server's push state: 1 means on, any other value off; the result is
     * also cached under the same key read in onCreate.
     */
    override fun showPushSwitch(state: Int) {
        val swOpen = findViewById<SwitchView>(R.id.sw_open)
        swOpen.isOpened = state == 1
        PreferenceStore.getInstance(this)?.putBoolean("share_str_notification", state == 1)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // This calls the shared update checker with the flag set to true; the result is
            // handled there, not in this activity.
            R.id.ll_check_update -> UpdateChecker.getInstance().checkAppUpdate(this, true)
            R.id.ll_language -> startActivity(Intent(this, AppSetLanguageActivity::class.java))
            R.id.iv_title_left -> {
                onBackPressed()
            }
        }
    }

    /**
     * Inverts the switch's current state rather than reading a value from the reply, so the switch
     * must still show its state from before the request.
     */
    override fun onSuccess(message: String) {
        val swOpen = findViewById<SwitchView>(R.id.sw_open)
        swOpen.isOpened = !swOpen.isOpened
    }

    /**
     * Routing through showError means empty error strings produce no toast.
     */
    override fun onError(error: String) = showError(error)

    override fun showError(s: String) {
        if (!TextUtils.isEmpty(s)) {
            ToastUtils.showShort(s)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before onViewReady runs, because its null-safe fetchPushSetting
        // call would otherwise do nothing.
        presenter = PushSettingPresenter(this)
        presenter?.bindLifecycle(lifecycle)
        notificationEnabled = PreferenceStore.getInstance(this)?.getBoolean("share_str_notification")
        initContentView()
        initToolbar()
        onViewReady()
    }

    override fun onSuccess() {

    }

    /**
     * Passes swState to the presenter unchanged; nothing is sent if the presenter is null.
     */
    fun sendNotificationState(swState: Int) {
        presenter?.setPushSwitch(swState)
    }




}
