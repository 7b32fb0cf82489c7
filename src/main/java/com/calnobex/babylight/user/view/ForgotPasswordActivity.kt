/*
 * Drives a password-reset screen where the user enters an email, requests a verification code,
 * then submits that code with a new password. Taps on the send and confirm buttons run the
 * validate methods, which also show or hide each field's error label, before trimmed input goes to
 * EmailPresenter. The presenter reports back through the ForgotPasswordView callbacks, which post
 * the resend countdown, toast messages, re-enable sending, or open the login screen. The internal
 * fields (focusedInput, emailOk, codeOk, passwordOk, countdownSeconds, sending) are shared state.
 * This class sets emailOk on prefill and toggles sending, while the listener and countdown objects
 * built from this activity receive the activity itself.
 */
package com.calnobex.babylight.user.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.base.App
import app.device2.EmailValidator
import app.ui.AlertHelper
import app.update.config.AppConstants
import app.user.listener.ForgotCodeFocusListener
import app.user.listener.ForgotEmailFocusListener
import app.user.listener.ForgotPasswordFocusListener
import app.user.listener.ForgotPasswordToggleListener
import app.user.listener.ForgotPasswordView
import app.user.listener.ResendCountdownTask
import app.user.presenter.EmailPresenter
import app.widget.ClearableEditTextWatcher
import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.MyBaseActivity

class ForgotPasswordActivity : MyBaseActivity(), View.OnClickListener, ForgotPasswordView {
    /**
     * Field whose keyboard dispatchTouchEvent hides when a press lands outside it; while null,
     * touches pass through with no keyboard handling.
     */
    internal var focusedInput: EditText? = null

    internal var passwordOk = false
    internal var codeOk = false
    internal var emailOk = false
    internal var countdownSeconds = 60
    /**
     * Set true when a code request goes out and back to false in showError.
     */
    internal var sending = false

    private var presenter: EmailPresenter? = null
    /**
     * One Runnable instance built with this activity; onCodeSent posts this same object each time
     * a code is sent.
     */
    private val countdownTask: Runnable = ResendCountdownTask(this)
    /**
     * 检查验证码是否合法
     */
    internal fun validateCode(): Boolean {
        val edtVerificationCode = findViewById<EditText>(R.id.et_verification_code)
        val code = edtVerificationCode.text.toString().trim()
        val tvCodeError = findViewById<TextView>(R.id.tv_code_error)
        // The label is hidden first so a corrected entry clears an old error; empty input returns
        // false without showing it, so an untouched field stays quiet.
        tvCodeError.visibility = View.INVISIBLE
        if (TextUtils.isEmpty(code)) {
            return false
        }
        // Only the length is checked, so "12345" shows the error and "123456" passes; the
        // characters are not tested to be digits.
        return if (code.length != 6) {
            tvCodeError.visibility = View.VISIBLE
            false
        } else {
            true
        }
    }

    /**
     * 检查邮箱地址是否合法
     */
    internal fun validateEmail(): Boolean {
        val edtEmail = findViewById<EditText>(R.id.et_email)
        val email = edtEmail.text.toString().trim()
        val tvEmailError = findViewById<TextView>(R.id.tv_email_error)
        tvEmailError.visibility = View.INVISIBLE
        if (TextUtils.isEmpty(email)) {
            return false
        }
        // The trimmed text is what EmailValidator sees, so leading or trailing spaces never cause
        // a rejection.
        return if (!EmailValidator.isValidEmail(email)) {
            tvEmailError.visibility = View.VISIBLE
            false
        } else {
            true
        }
    }

    /**
     * 检查密码是否合法
     */
    internal fun validatePassword(): Boolean {
        val edtPassword = findViewById<EditText>(R.id.et_password)
        // Not trimmed, so spaces count toward the minimum length and are sent exactly as typed.
        val pwdStr = edtPassword.text.toString()
        val tvPwdError = findViewById<TextView>(R.id.tv_pwd_error)
        tvPwdError.visibility = View.INVISIBLE
        if (TextUtils.isEmpty(pwdStr)) {
            return false
        }
        // A password shorter than AppConstants.minPasswordLength shows the error. Empty input was
        // already rejected silently above.
        return if (pwdStr.length < AppConstants.minPasswordLength) {
            tvPwdError.visibility = View.VISIBLE
            false
        } else {
            true
        }
    }

    private fun setupToolbar() {
        AlertHelper.setLeftIcon(this, R.drawable.ic_back, this)
        AlertHelper.setTitleText(this, getString(R.string.account_forget_pwd))
    }

    /**
     * Called from onCreate so the confirm button starts disabled.
     */
    private fun disableOkButton() {
        val btnOk = findViewById<Button>(R.id.btn_ok)
        btnOk.setEnabled(false)
    }

    private fun setupListeners() {
        // Caps email length at AppConstants.maxEmailLength characters.
        EmailValidator.applyMaxLength(
            findViewById<EditText>(R.id.et_email),
            AppConstants.maxEmailLength
        )

        val etEmail = findViewById<EditText>(R.id.et_email)
        val ivDelImg = findViewById<ImageView>(R.id.iv_email_del)
        // Each ClearableEditTextWatcher pairs a field with its delete icon; focus listeners are
        // attached to all three below.
        val edittextWatcher = ClearableEditTextWatcher(etEmail, ivDelImg)

        val etPassword = findViewById<EditText>(R.id.et_password)
        val ivDelPwd = findViewById<ImageView>(R.id.iv_pwd_del)
        val pwdWatcher = ClearableEditTextWatcher(etPassword, ivDelPwd)

        val etVerificationCode = findViewById<EditText>(R.id.et_verification_code)
        val ivCodeDel = findViewById<ImageView>(R.id.iv_code_del)
        val verificationEditTextWatcher = ClearableEditTextWatcher(etVerificationCode, ivCodeDel)

        verificationEditTextWatcher.setFocusListener(ForgotCodeFocusListener(this))

        pwdWatcher.setFocusListener(ForgotPasswordFocusListener(this))

        edittextWatcher.setFocusListener(ForgotEmailFocusListener(this))

        // Send and confirm taps both route to onClick, which tells them apart by view id.
        val btnSend  = findViewById<Button>(R.id.bt_send)
        btnSend.setOnClickListener(this)

        val  btnOk = findViewById<Button>(R.id.btn_ok)
        btnOk.setOnClickListener(this)

        val showPwdCb = findViewById<CheckBox>(R.id.show_password)
        showPwdCb.setOnCheckedChangeListener(ForgotPasswordToggleListener(this))

        // Prefills the last login account, if one was saved, and marks it valid (emailOk) for the
        // focus listeners.
        val sharedPreference = App.getInstance()?.sharedPreference
        val accountUserLogin = sharedPreference?.getString("account_user_login")
        if (!TextUtils.isEmpty(accountUserLogin)) {
            etEmail.setText(accountUserLogin)
            emailOk = true
        }

        findViewById<TextView>(R.id.tv_email_receive_error).setOnClickListener(this)
    }

    /**
     * HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
     */
    fun closeKeyboard(view: View) {
        val imm = view.getContext().getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val action = ev!!.getAction()
        if (action == MotionEvent.ACTION_DOWN) {
            val view = this.getCurrentFocus()
            if (isTouchOutside(focusedInput, ev)) {
                assert(view != null)
                if (focusedInput != null) {
                    closeKeyboard(focusedInput!!)
                    focusedInput?.clearFocus()
                }
            }
            return super.dispatchTouchEvent(ev)
        }
        // Non-down events go straight to the window's view tree, and onTouchEvent only gets an
        // event no view consumed.
        return if (window.superDispatchTouchEvent(ev)) true else onTouchEvent(ev)
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.bt_send -> {
                //点击发送按钮，检测邮箱地址的合法性
                if (!validateEmail()) {
                    //输入错误，置灰发送按钮
                    findViewById<Button>(R.id.bt_send).setEnabled(false)
                    return
                }
                // Disabling the button and setting sending before the request means a second tap
                // cannot fire another request until showError re-enables it.
                val bt_send = findViewById<Button>(R.id.bt_send)
                bt_send.setEnabled(false)
                sending = true
                val edtEmail = findViewById<EditText>(R.id.et_email)
                val email = edtEmail.text.toString().trim()
                presenter?.sendVerifyCode(email)
            }
            R.id.btn_ok -> {
                // Rapid repeat taps, as judged by the base class, are dropped so one reset is not
                // submitted twice.
                if (isFastDoubleClick()) {
                    return
                }
                //点击确认重设密码按钮，检测输入框的合法性
                if (validateEmail() && validateCode() && validatePassword()) {
                    val edtEmail = findViewById<EditText>(R.id.et_email)
                    val edtPassword = findViewById<EditText>(R.id.et_password)
                    val edtVerificationCode = findViewById<EditText>(R.id.et_verification_code)
                    val email = edtEmail.text.toString().trim()
                    val password = edtPassword.text.toString()
                    val verificationCode = edtVerificationCode.text.toString().trim()
                    // Email and code are sent trimmed, but the password is sent exactly as typed.
                    presenter?.resetPassword(email, password, verificationCode)
                }
            }
            R.id.iv_title_left -> onBackPressed()
            R.id.tv_email_receive_error -> {
                //跳转到查看邮件错误界面
                val intent = Intent(this, ReceiveEmailErrorActivity::class.java)
                startActivity(intent)
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        presenter = EmailPresenter(this)
        presenter?.bindLifecycle(lifecycle)

        // 一开始确认按钮不能点击
        disableOkButton()
        // 监听输入框：邮箱、密码、验证码
        setupListeners()
        setupToolbar()
    }


    override fun onCodeSent() {
        // A zero delay starts the countdown on the next pass of the handler rather than inside
        // this callback.
        postDelayedTask(0L, countdownTask)
        ToastUtils.showShort(R.string.account_authcode_check_email)
    }

    /**
     * Re-enabling send and clearing sending lets the user retry after a failed request; an empty
     * message shows no toast.
     */
    override fun showError(msg: String?) {
        findViewById<Button>(R.id.bt_send).setEnabled(true)
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg)
        }
        sending = false
    }

    /**
     * Unlike showError, this only shows a toast and leaves the send button and the sending flag as
     * they are.
     */
    override fun onError(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg)
        }
    }

    override fun onSuccess(result: String) {}

    override fun onSuccess() {
        ToastUtils.showShort(R.string.account_reset_pwd_success)
        val intent = Intent(this, LoginActivity::class.java)
        // 清空之前的活动栈
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    /**
     * 如果焦点在View之外，返回true
     * @param v 可以为null
     */
    private fun isTouchOutside(v: View?, event: MotionEvent): Boolean {
        // Only an EditText is measured; null or other views count as inside, so no keyboard is
        // hidden.
        if (v == null || v !is EditText) {
            return false
        }
        val location = intArrayOf(0, 0)
        // Bounds are taken in window coordinates. For a field at left 40, top 200, 300 wide and 50
        // high, a press at (100, 220) is inside, while one at (100, 260) is outside.
        v.getLocationInWindow(location)
        val left = location[0]
        val top = location[1]
        val bottom = top + v.height
        val right = left + v.width
        // The comparisons are strict, so a press exactly on an edge such as x = 40 counts as
        // outside.
        if (event.x > left && event.x < right && event.y > top && event.y < bottom) {
            return false
        }
        return true
    }
}
