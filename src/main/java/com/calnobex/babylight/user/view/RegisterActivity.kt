/*
 * Runs a sign-up screen where the user enters an email, a nickname, a password twice and an
 * emailed code, then submits them through RegisterPresenter. The presenter reports back through
 * the RegisterView callbacks this class implements. Clicks go through one onClick switch. The
 * field focus listeners, the password toggles and the resend countdown task each receive this
 * activity as their constructor argument. Submission needs emailOk, passwordOk, codeOk, nickOk and
 * the agreement toggle all true, as combined in isFormReady. The validity getters both return a
 * result and show or hide the matching error label, so reading them changes the UI.
 */
package com.calnobex.babylight.user.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.MyBaseActivity
import app.update.config.AppConstants
import app.user.listener.RegisterConfirmPasswordToggleListener
import app.user.listener.RegisterPasswordToggleListener
import app.user.listener.RegisterCodeFocusListener
import app.user.listener.RegisterConfirmFocusListener
import app.user.listener.RegisterEmailFocusListener
import app.user.listener.RegisterNickFocusListener
import app.user.listener.RegisterPasswordFocusListener
import app.user.listener.RegisterResendCountdownTask
import app.user.listener.RegisterView
import app.user.presenter.RegisterPresenter
import app.widget.ClearableEditTextWatcher
import app.ui.AlertHelper
import app.device2.EmailValidator
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : MyBaseActivity(), View.OnClickListener, RegisterView {

    // Starts at 60 and is a public var; nothing in this class reads or changes it.
    var countdown: Int = 60
    // Built once with this activity and posted again by onVerifySent each time a code is sent.
    private var countdownRunnable: Runnable = RegisterResendCountdownTask(this)

    // Accepts only a trimmed code of exactly six characters. For example, "12345" or " 1234567 "
    // (seven characters once trimmed) shows tv_code_error and yields false.
    val isCodeValid: Boolean
        get() {
            val code: String = et_verification_code.text.toString().trim()
            return if (TextUtils.isEmpty(code) || code.length != 6) {
                tv_code_error.visibility = View.VISIBLE
                false
            } else {
                tv_code_error.visibility = View.INVISIBLE
                true
            }
        }
    var nickOk = true
    var passwordOk = false
    override fun onClick(v: View?) {
        // Every branch keys on the clicked view id. The header's back icon also lands here because
        // setupHeader hands this activity to AlertHelper.setLeftIcon.
        when (v!!.id) {
            R.id.iv_title_left -> onBackPressed()
            R.id.bt_send -> {
                val sendCodeBtn = bt_send
                // Reading isEmailValid also updates tv_email_error. The button is disabled on both
                // paths. sendingCode marks a request in flight, and showMessage later clears it
                // and re-enables the button.
                if (!isEmailValid) {
                    sendCodeBtn.isEnabled = false
                } else {
                    sendCodeBtn.isEnabled = false
                    sendingCode = true
                    presenter?.sendRegisterCode(et_email.text.toString().trim())
                }

            }
            R.id.btn_ok -> {
                // isFastDoubleClick drops repeated taps so one form does not send several register
                // requests.
                if (!isFastDoubleClick() && isFormReady()) {
                    presenter?.register(
                        et_email.text.toString().trim(),
                        et_password.text.toString(),
                        et_verification_code.text.toString().trim(),
                        et_nick.text.toString().trim()
                    )
                }
            }
            R.id.tv_terms_of_use -> {
                // Both legal links open UserPolicyActivity with a route fragment under extra_h5;
                // only the fragment differs.
                val digIntent = Intent(this@RegisterActivity, UserPolicyActivity::class.java)
                digIntent.putExtra("extra_h5", "#/serviceTerm")
                startActivity(digIntent)
            }
            R.id.tv_privacy_policy -> {
                val intent = Intent(this, UserPolicyActivity::class.java)
                intent.putExtra("extra_h5", "#/privacyPolicy")
                startActivity(intent)
            }
            R.id.v_user_agree -> {
                // Within this class, this is the only place that recomputes btn_ok from
                // isFormReady, so the button follows the agreement toggle at once.
                v_user_agree.isSelected = !v_user_agree.isSelected
                btn_ok.isEnabled = isFormReady()
            }
        }
    }

    private var presenter: RegisterPresenter? = null
    var emailOk = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        // The presenter exists before bindListeners attaches any click handler, and the ?. calls
        // still tolerate a null presenter.
        presenter = RegisterPresenter(this)
        presenter?.bindLifecycle(lifecycle)
        // Submission starts disabled because emailOk, passwordOk and codeOk all begin false.
        disableSubmitButton()
        bindListeners()
        setupHeader()
    }

    private fun disableSubmitButton() {
        btn_ok.isEnabled = false
    }

    var codeOk = false
    private fun bindListeners() {
        // Caps the email length at AppConstants.maxEmailLength before its watcher is attached.
        EmailValidator.applyMaxLength(et_email, AppConstants.maxEmailLength)
        // Each input is paired with its delete icon and a focus listener built from this activity;
        // the five inputs follow the same pattern.
        ClearableEditTextWatcher(et_email, email_del_img).setFocusListener(
            RegisterEmailFocusListener(this)
        )

        ClearableEditTextWatcher(et_nick, last_name_del_img).setFocusListener(
            RegisterNickFocusListener(this)
        )

        ClearableEditTextWatcher(et_password, iv_pwd_del).setFocusListener(
            RegisterPasswordFocusListener(this)
        )

        ClearableEditTextWatcher(et_confirm_password, iv_confirm_del).setFocusListener(
            RegisterConfirmFocusListener(this)
        )

        bt_send.setOnClickListener(this)
        btn_ok.setOnClickListener(this)

        ClearableEditTextWatcher(et_verification_code, iv_code_del).setFocusListener(
            RegisterCodeFocusListener(this)
        )

        show_password.setOnCheckedChangeListener(RegisterPasswordToggleListener(this))

        show_confirm_password.setOnCheckedChangeListener(
            RegisterConfirmPasswordToggleListener(
                this
            )
        )
        tv_terms_of_use.setOnClickListener(this)
        tv_privacy_policy.setOnClickListener(this)
        v_user_agree.setOnClickListener(this)
    }

    private fun setupHeader() {
        AlertHelper.setLeftIcon(this, R.drawable.selector_back, this)
        AlertHelper.setTitleText(this, getString(R.string.register))
    }

    //关闭键盘事件
    fun closeKeyboard(view: View) {
        // Uses the view's window token. HIDE_NOT_ALWAYS leaves a keyboard up if the user opened it
        // explicitly.
        val imm =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    // Not assigned in this class; dispatchTouchEvent uses whatever EditText it holds to decide
    // whether a tap falls outside the field.
    var focusedEditText: EditText? = null

    //输入框失去焦点，隐藏键盘
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val action = ev!!.action
        // Only ACTION_DOWN runs the outside check and goes to super. Other actions go straight to
        // the window and then to onTouchEvent, the same steps Activity's default dispatch takes
        // apart from its down-only onUserInteraction call.
        if (action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            val isTouchOutside = eventOutSide(focusedEditText, ev)
            if (isTouchOutside) {
                assert(view != null)
                // The keyboard is hidden and focus cleared before super dispatches the tap, so the
                // touched view still receives it.
                focusedEditText?.let {
                    closeKeyboard(it)
                    focusedEditText?.clearFocus()
                }
            }
            return super.dispatchTouchEvent(ev)
        }
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }

    // Compares the field's window location with the event's x and y using strict bounds, so edges
    // count as outside. With left 100 and width 200, right is 300: x 150 is inside, while x 100 or
    // 300 is outside. A null or non-EditText view returns false.
    fun eventOutSide(view: View?, motionEvent: MotionEvent): Boolean {
        if (view != null && view is EditText) {
            val leftTop = intArrayOf(0, 0) //获取输入框当前的location位置
            view.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + view.height
            val right = left + view.width
            return !(motionEvent.x > left && motionEvent.x < right && motionEvent.y > top && motionEvent.y < bottom)
        }
        return false
    }

    override fun onVerifySent() {
        // A zero delay hands the countdown task to postDelayedTask to run right away, then the
        // confirmation toast shows.
        postDelayedTask(0L, countdownRunnable)
        ToastUtils.showShort(R.string.pop_verification_yes)
    }

    var sendingCode = false
    override fun showMessage(errMsg: String?) {
        val sendCodeBtn = bt_send
        // Any message re-enables bt_send and clears sendingCode, so a failed send can be retried.
        sendCodeBtn.isEnabled = true
        if (!TextUtils.isEmpty(errMsg)) {
            // A message containing connect time out is replaced by the localized
            // err_connect_time_out string. Other non-empty messages show as given, and empty ones
            // show nothing.
            if (errMsg?.contains("connect time out") == true) ToastUtils.showShort(getString(R.string.err_connect_time_out))
            else ToastUtils.showShort(errMsg)
        }
        sendingCode = false
    }

    override fun onError(message: String) {
        if (!TextUtils.isEmpty(message)) ToastUtils.showShort(message)
    }

    // Ignored; only the no-argument onSuccess acts on a completed registration.
    override fun onSuccess(result: String) {}

    override fun onSuccess() {
        // Opens LoginActivity with the clear flags, then finish removes the register screen.
        val intent = Intent(this, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)

        finish()
    }

    fun isFormReady(): Boolean {
        // The flags are set by the focus listeners. nickOk starts true, so
        // an untouched nick field never blocks submission, while email, code and password must
        // each pass first.
        return (passwordOk && codeOk && emailOk && nickOk && v_user_agree.isSelected)
    }

    // The main password is checked first. Confirm-field errors appear only after it passes, and
    // tv_confirm_error shows either the length message or the mismatch message, whichever check
    // fails first.
    val isPasswordValid: Boolean
        get() {
            val pwd: String = et_password.text.toString()
            val confirmPwd: String = et_confirm_password.text.toString()
            if (TextUtils.isEmpty(pwd)) {
                return false
            } else {
                // Both fields are held to the minimum length taken from
                // AppConstants.minPasswordLength. An empty password returns false without showing an
                // error, so blank fields stay quiet.
                if (pwd.length < AppConstants.minPasswordLength) {
                    tv_pwd_error.visibility = View.VISIBLE
                    return false
                } else {
                    tv_pwd_error.visibility = View.INVISIBLE
                    if (TextUtils.isEmpty(confirmPwd)) {
                        return false
                    } else if (confirmPwd.length < AppConstants.minPasswordLength) {
                        tv_confirm_error.setText(R.string.error_pwd_lenght)
                        tv_confirm_error.visibility = View.VISIBLE
                        return false
                    } else if (confirmPwd != pwd) {
                        tv_confirm_error.setText(R.string.Password_inconsistent)
                        tv_confirm_error.visibility = View.VISIBLE
                        return false
                    } else {
                        tv_confirm_error.visibility = View.INVISIBLE
                        return true
                    }
                }
            }
        }

    // Trims the email before EmailValidator.isValidEmail and toggles tv_email_error to match the
    // result.
    val isEmailValid: Boolean
        get() = if (!EmailValidator.isValidEmail(et_email.text.toString().trim())) {
            tv_email_error.visibility = View.VISIBLE
            false
        } else {
            tv_email_error.visibility = View.INVISIBLE
            true
        }
}
