/*
 * Shares the current device with another user found by email, in two steps driven by the OK
 * button. The first press validates the address and asks DeviceSharePageController to check the
 * receiver. onShareUserLoaded then shows that user and sets userFound, so the next press calls
 * addShare. canExit and userFound together make Back return from the user card or the not-found
 * view to the email editor before it leaves the page.
 */
package com.calnobex.babylight.device.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.device.callback.DeviceSharePageController
import app.device.listeners.EmailWatcher
import app.device.listeners.ShareUserView
import app.device2.EmailValidator
import app.ui.AlertHelper
import app.session.UserSession
import app.update.config.AppConstants
import app.widget.ClearableEditTextWatcher
import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.framework.http.HttpException
import com.calnobex.framework.widgets.RoundImageView
import com.calnobex.smart.bean.DataShareUser

/**
 * 设备分享页面
 * 通过邮箱查找用户并向其分享设备
 */
class DeviceSharingActivity : DeviceBaseActivity(), View.OnClickListener, ShareUserView {
    private var sharePresenter: DeviceSharePageController? = null
    /**
     * Set to false while the user card or not-found view is shown, so Back restores the editor
     * instead of finishing.
     */
    private var canExit = true // 返回键控制状态
    /**
     * Chooses what OK does: search when false, share when true.
     */
    private var userFound = false // 用户查找状态

    // 校验输入的邮箱，并查询要分享的用户
    private fun findShareUser() {
        val email = findViewById<EditText>(R.id.et_user_email).text.toString().trim()
        // Rejects a malformed address, then the user's own address. The receiver check runs only
        // with a non-empty deviceSn.
        if (EmailValidator.isValidEmail(email)) {
            if (TextUtils.equals(UserSession.getInstance().currentUser?.userMail, email)) {
                ToastUtils.showShort(R.string.share_cant_yourself)
                return
            }
            email.takeIf { !TextUtils.isEmpty(deviceSn) && !TextUtils.isEmpty(it) }?.let {
                sharePresenter?.checkShareReceiver(deviceSn!!, it)
            }
        } else {
            ToastUtils.showShort(getString(R.string.account_email_fmt_tips))
        }
    }

    private fun bindClickListeners() {
        findViewById<Button>(R.id.btn_ok).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_del).setOnClickListener(this)
    }

    private fun initToolbar() {
        AlertHelper.setLeftIcon(this, R.drawable.ic_back, this)
        AlertHelper.setTitle(this, R.string.devset_share)
    }

    // 限制邮箱输入长度，并监听输入变化
    private fun initViews() {
        // The maximum email length comes from AppConstants.maxEmailLength.
        EmailValidator.applyMaxLength(findViewById(R.id.et_user_email), AppConstants.maxEmailLength)
        // The watcher pairs the field with its clear icon and reports text changes to
        // EmailWatcher. OK starts disabled.
        val ev = findViewById<EditText>(R.id.et_user_email)
        ClearableEditTextWatcher(
            ev,
            findViewById(R.id.iv_del)
        ).setTextListener(EmailWatcher(this))
        findViewById<Button>(R.id.btn_ok).isEnabled = false
    }

    private fun setLayout() {
        setContentView(R.layout.activity_device_sharing)
    }

    /**
     * 向已查询到的用户分享设备
     */
    private fun confirmShare() {
        val email = findViewById<EditText>(R.id.et_user_email)
            .text.toString().trim() // 用户邮箱
        // Uses the address still in the field, which is the one shown on the user card.
        if (TextUtils.isEmpty(deviceSn) || TextUtils.isEmpty(email)) return
        sharePresenter?.addShare(deviceSn!!, email)
    }
    private fun showEditView() {
        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_edit).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_user).visibility = View.GONE
        findViewById<Button>(R.id.btn_ok).visibility = View.VISIBLE
    }

    private fun showEmptyView() {
        // Shown when no user is found or sharing fails with any other error code.
        canExit = false
        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_edit).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_user).visibility = View.GONE
        findViewById<Button>(R.id.btn_ok).visibility = View.GONE
    }

    override fun onSuccess() {
        ToastUtils.showShort(R.string.share_success)
        finish()
    }

    override fun onShareError(exception: HttpException) {
        // This one code shows the already-shared toast and leaves the current view. Every other
        // code switches to the not-found view.
        if (exception.code == 208001085) {
            ToastUtils.showShort(getString(R.string.share_already_shared))
        } else {
            showEmptyView()
        }
    }

    override fun onBackPressed() {
        if (canExit) {
            super.onBackPressed()
        } else {
            // Returns to the editor and resets both flags, so the next OK searches again rather
            // than sharing.
            showEditView()
            canExit = true
            userFound = false
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_ok -> {
                if (!userFound) {
                    findShareUser()
                } else {
                    confirmShare()
                }
            }
            R.id.iv_del -> {
                val etUserEmail = findViewById<EditText>(R.id.et_user_email)
                // Clearing the text leaves userFound unchanged.
                etUserEmail.text.clear()
            }
            R.id.iv_title_left -> {
                // The toolbar back icon goes through the same two-step Back logic.
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayout()
        initToolbar()
        bindClickListeners()

        // Created after the click listeners are bound and tied to the activity lifecycle.
        sharePresenter = DeviceSharePageController(this)
        sharePresenter?.bindLifecycle(lifecycle)

        initViews()
    }


    override fun onSuccess(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg)
        }
    }

    override fun onError(error: String) = onSuccess(error)

    /**
     * A null user switches to the not-found view.
     */
    override fun onShareUserLoaded(user: DataShareUser?) {
        if (user != null) {
            findViewById<LinearLayout>(R.id.ll_user).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_edit).visibility = View.GONE
            findViewById<Button>(R.id.btn_ok).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_name).text = user.nickname
            // The card shows the typed address, not a value from the returned user.
            findViewById<TextView>(R.id.tv_email).text = (findViewById<EditText>(R.id.et_user_email)).text.toString().trim()
            // Any other portrait value leaves the image view unchanged.
            when (user.headPortrait) {
                "man" -> findViewById<RoundImageView>(R.id.ri_pic).setImageResource(R.drawable.pic_man)
                "baby" -> findViewById<RoundImageView>(R.id.ri_pic).setImageResource(R.drawable.pic_baby)
                "women" -> findViewById<RoundImageView>(R.id.ri_pic).setImageResource(R.drawable.pic_women)
            }

            // From now on OK calls confirmShare and Back returns to the editor.
            userFound = true
            canExit = false
        } else {
            showEmptyView()
        }
    }
}
