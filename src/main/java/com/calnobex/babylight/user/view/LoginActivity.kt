/*
 * Runs the login screen, where the confirm button is enabled only while both fields hold text.
 * Tapping it checks the email format and minimum password length before the trimmed username and
 * untrimmed password go to LoginPresenter. The presenter answers through RequestCallback:
 * onSuccess closes the screen, and onFailure shows either the shared inline error label or a
 * toast. onCreate sets the button state before restoring the saved account and showing any logout
 * message passed in the starting Intent.
 */
package com.calnobex.babylight.user.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.base.App
import app.base.RequestCallback
import app.device2.EmailValidator
import app.ui.AlertHelper
import app.update.config.AppConstants
import app.user.listener.LoginAccountListener
import app.user.listener.LoginPasswordToggleListener
import app.user.listener.LoginPasswordListener
import app.user.presenter.LoginPresenter
import app.widget.ClearableEditTextWatcher
import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.MyBaseActivity
import com.calnobex.framework.http.HttpException

class LoginActivity : MyBaseActivity(), View.OnClickListener, RequestCallback {
    private var presenter: LoginPresenter? = null

    private fun showLogoutMessage() {
        val intent = getIntent()
        // A toast appears only when the bool_islogout extra is true and str_logout_msg is present;
        // a missing flag defaults to false.
        val isLogout = intent.getBooleanExtra("bool_islogout", false)
        if (isLogout) {
            intent.getStringExtra("str_logout_msg")?.let { ToastUtils.showShort(it) }
        }
    }

    /**
     * The button only reflects whether both fields are non-empty; email format and password length
     * are checked later by validateInputs on tap.
     */
    internal fun updateLoginButton() {
        val btnLogin = findViewById<Button>(R.id.btn_ok)
        if (isInputFilled()) {
            btnLogin.isEnabled = true
        } else {
            btnLogin.isEnabled = false
        }
    }

    /**
     * A single tv_error label serves both checks, so an invalid email shows it and returns before
     * the password is examined.
     */
    private fun validateInputs(): Boolean {
        val edtUsername = findViewById<EditText>(R.id.username_et)
        val username = edtUsername.text.toString().trim()
        if (!EmailValidator.isValidEmail(username)) {
            val tvError = findViewById<TextView>(R.id.tv_error)
            tvError.visibility = View.VISIBLE
            return false
        } else {
            val tvError = findViewById<TextView>(R.id.tv_error)
            tvError.visibility = View.GONE
        }
        val edtPassword = findViewById<EditText>(R.id.password_et)
        val password = edtPassword.text.toString()
        // Rejects passwords shorter than AppConstants.minPasswordLength characters. The untrimmed
        // length is used, as in the forgot-password form.
        if (isInputFilled()
            && password.length >= AppConstants.minPasswordLength
        ) {
            // Reaching here means both checks passed, so the label hidden for a valid email stays
            // hidden.
            val tvError = findViewById<TextView>(R.id.tv_error)
            tvError.visibility = View.GONE
        } else {
            val tvError = findViewById<TextView>(R.id.tv_error)
            tvError.visibility = View.VISIBLE
            return false
        }
        // 输入都合规，返回true
        return true
    }

    private fun isInputFilled(): Boolean {
        // The username is trimmed, so one made only of spaces counts as empty, while spaces in the
        // password count as content.
        val username = findViewById<EditText>(R.id.username_et).text.toString().trim()
        val password = findViewById<EditText>(R.id.password_et).text.toString()

        return !TextUtils.isEmpty(username) &&
                !TextUtils.isEmpty(password)
    }

    private fun restoreSavedAccount() {
        val edUsername = findViewById<EditText>(R.id.username_et)
        val sharedPreference = App.getInstance()?.sharedPreference
        // 首次使用软件为空，默认自动填写上一次登陆的账户
        val accountUserLogin = sharedPreference?.getString("account_user_login")
        if (!TextUtils.isEmpty(accountUserLogin)) {
            edUsername.setText(accountUserLogin)
        }

    }


    private fun setupToolbar() {
        AlertHelper.setLeftIcon(this, R.drawable.ic_back, this)
    }

    private fun initButtonState() {
        // Runs before restoreSavedAccount, so it judges the fields as the layout first leaves
        // them.
        updateLoginButton()
    }

    private fun bindListeners() {
        findViewById<Button>(R.id.btn_ok).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_register).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_forgot_password).setOnClickListener(this)

        findViewById<CheckBox>(R.id.iv_pwd_show)
            .setOnCheckedChangeListener(LoginPasswordToggleListener(this))

        val edUsername = findViewById<EditText>(R.id.username_et)
        val ivDelImg = findViewById<ImageView>(R.id.iv_del_img)
        val edittextWatcher = ClearableEditTextWatcher(edUsername, ivDelImg)

        val edPassword = findViewById<EditText>(R.id.password_et)
        val ivDelPwd = findViewById<ImageView>(R.id.iv_del_pwd)
        val pwdWatcher = ClearableEditTextWatcher(edPassword, ivDelPwd)


        // Each field gets its own text listener built with this activity; updateLoginButton is
        // internal so that code outside this class can refresh the button.
        edittextWatcher.setTextListener(LoginAccountListener(this))
        pwdWatcher.setTextListener(LoginPasswordListener(this))
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.tv_register -> {
                val intentRet = Intent(this, RegisterActivity::class.java)
                startActivity(intentRet)
            }
            R.id.tv_forgot_password -> {
                val intentReset = Intent(this, ForgotPasswordActivity::class.java)
                startActivity(intentReset)
            }
            R.id.btn_ok -> {
                // login is only called after validateInputs passes, so a failed check leaves the
                // presenter untouched.
                if (validateInputs()) {
                    setLoading(true)
                    val emailOfIdLogin = findViewById<EditText>(R.id.username_et).text.toString().trim()
                    val password = findViewById<EditText>(R.id.password_et).text.toString()
                    presenter?.login(emailOfIdLogin, password)
                }
            }
            R.id.iv_title_left -> onBackPressed()
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //        与activity布局文件绑定
        setContentView(R.layout.activity_login)

        presenter = LoginPresenter(this)
        presenter?.bindLifecycle(lifecycle)

        //初始化登录按钮，不可点击
        initButtonState()
        //设置头部布局ToolBar
        setupToolbar()
        //绑定按钮的监听器
        bindListeners()
        //恢复之前保存的账号
        restoreSavedAccount()
        //读取登出信息
        showLogoutMessage()
    }

    private fun setLoading(loading: Boolean) {
    }

    /**
     * Finishing returns to whatever screen started login, including one cleared down by the reset
     * flow's flags.
     */
    override fun onSuccess() {
        ToastUtils.showShort(R.string.account_login_success)
        finish()
    }


    override fun onFailure(e: HttpException) {
        // This one error code shows the inline label instead of a toast, and any other failure
        // shows its message only when it is non-empty.
        if (e.code == 200500005) {
            val tvError = findViewById<TextView>(R.id.tv_error)
            tvError.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(e.message)) {
            ToastUtils.showShort(e.message)
        }
        setLoading(false)
    }
}
