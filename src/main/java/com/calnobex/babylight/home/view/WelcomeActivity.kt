/*
 * Decides on launch whether to try an automatic login before opening the main screen. onCreate
 * calls initView, which sets up the window, creates and binds LoginPresenter and then runs
 * onViewReady. A session with no user, one older than a week, or one whose account or password is
 * empty goes straight to jumpToMain. Otherwise the presenter logs in, and either success callback
 * continues to main.
 */
package com.calnobex.babylight.home.view

import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.view.WindowManager
import com.tools.common.util.LaunchChecker
import com.blankj.utilcode.util.LogUtils
import com.calnobex.babylight.R
import com.calnobex.framework.base.BaseActivity
import app.account.net.LoginPresenter
import app.base.App
import app.base.TextCallback
import app.session.UserSession
import app.ui.listener.OpenMainTask
import app.update.config.AppConstants

class WelcomeActivity: BaseActivity(), TextCallback {

    private var presenter :LoginPresenter?=null

    fun onViewReady() {
        // A failed launch check expires the session before the current user is read, so the checks
        // below see that result.
        if(!LaunchChecker.isValid(this)){
            UserSession.instance.expireSession()
        }
        val user = UserSession.instance.currentUser

        if(user!=null){


            val starttime = user.startTime
            val duration = System.currentTimeMillis() - starttime



            // The limit is 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which fits in an Int. A
            // session started exactly that long ago already counts as expired.
            if(duration>=(7*24*60*60*1000)){ // one week
                UserSession.instance.clearSession()
                jumpToMain()
            }


            else if(""== user.userAccount || "" == user.userPwd)
                jumpToMain()
            else{
                LogUtils.d("start auto login:$duration")
                // The presenter is created in initView before onViewReady; success callbacks
                // continue to main, and so does a failed login, which LoginCallback reports
                // through onSuccess(message).
                presenter?.login(user.userAccount!!, user.userPwd!!)
            }
        }else{
            jumpToMain()
        }
    }

     fun jumpToMain() {
        // Every path opens main only after the AppConstants.splashDelayMillis delay.
        Handler().postDelayed(OpenMainTask(this), AppConstants.splashDelayMillis)
    }

    override fun onSuccess() {
        jumpToMain()
    }

    override fun onSuccess(message: String) {
        jumpToMain()
    }

    fun initView() {
        // The window feature is requested before setContentView, as Android requires.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_welcome)
        presenter = LoginPresenter(this)
        presenter?.bindLifecycle(lifecycle)
        onViewReady()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        setImmersiveStatusBar()
        // This runs after initView, so the login or the delayed jump to main has already been
        // started.
        App.getInstance()!!.sharedPreference.putBoolean("share_str_ota_update", false)
    }

    fun setImmersiveStatusBar() {
    }

    override fun onError(errorMsg: String) {
    }
}
