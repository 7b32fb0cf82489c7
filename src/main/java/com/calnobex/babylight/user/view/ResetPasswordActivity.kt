/*
 * Lets the signed-in user change their password. The three fields are checked on the device first,
 * then ChangePasswordPresenter is asked to make the change, and a successful change ends the
 * session and reopens login. onCreate sets the layout and creates the presenter. It then wires the
 * clear watchers, focus listeners and show-password toggles, sets up the title bar and finally
 * reads the current user from UserSession. Tapping Save runs checkInput, which also compares the
 * typed original password with the cached user's userPwd. The presenter's outcome comes back
 * through the TextCallback methods, while dispatchTouchEvent hides the keyboard when a tap lands
 * outside the focused EditText.
 */
package com.calnobex.babylight.user.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.session.UserSession
import app.base.TextCallback
import app.ui.AlertHelper
import app.config.util.LoginStateEvent
import app.update.config.AppConstants
import app.device.DeviceManager
import app.user.listener.ConfirmPasswordToggleListener
import app.user.listener.NewPasswordToggleListener
import app.user.listener.OriginPasswordToggleListener
import app.user.listener.ResetConfirmFocusListener
import app.user.listener.ResetOriginFocusListener
import app.user.listener.ResetPasswordFocusListener
import app.user.presenter.ChangePasswordPresenter
import app.widget.ClearableEditTextWatcher
import app.mqtt.MqttManager
import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.MyBaseActivity
import com.calnobex.smart.bean.User
import org.greenrobot.eventbus.EventBus

class ResetPasswordActivity : MyBaseActivity(), View.OnClickListener, TextCallback {

    /**
     * Snapshot of the session user, taken at the end of onCreate; checkInput compares the typed
     * original password against its userPwd, so while it is null that final check can never pass.
     */
    private var user: User? = null

    private var presenter: ChangePasswordPresenter? = null

    /**
     * 校验原密码、新密码和确认密码的输入
     *
     * @return 是否全部通过
     */
    internal fun checkInput(): Boolean {
        // All three fields are read fresh on every call, so the check always reflects what is
        // currently typed.
        val origin = findViewById<EditText>(R.id.et_origin_pwd).text
            .toString()
        val newpwd = findViewById<EditText>(R.id.et_new_password).text
            .toString()
        val confirm = findViewById<EditText>(R.id.et_confirm_password).text
            .toString()
        // Every error label is hidden first so a message from an earlier attempt does not linger;
        // at most one is made visible again below.
        findViewById<TextView>(R.id.tv_origin_pwd_error).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_new_error).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_confirm_error).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_origin_pwd_error).visibility = View.INVISIBLE
        // An empty field fails without showing any error label.
        if (TextUtils.isEmpty(origin) || TextUtils.isEmpty(newpwd) || TextUtils.isEmpty(confirm)) {
            return false
        }
        // Rules run in a fixed order and the first failure returns: new length, confirm length,
        // mismatch, unchanged password, wrong original. For instance, if the minimum were 6, new
        // "abc12" with confirm "xyz" reports only the new-field length error.
        if (TextUtils.isEmpty(newpwd) || newpwd.length < AppConstants.minPasswordLength) {
            findViewById<TextView>(R.id.tv_new_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_new_error).text =
                getString(R.string.length_warn_message)
            return false
        }
        if (TextUtils.isEmpty(confirm) || confirm.length < AppConstants.minPasswordLength) {
            findViewById<TextView>(R.id.tv_confirm_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_confirm_error).text =
                getString(R.string.length_warn_message)
            return false
        }
        // A mismatch is shown under the confirm field, not the new one.
        if (newpwd != confirm) {
            findViewById<TextView>(R.id.tv_confirm_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_confirm_error).text =
                getString(R.string.password_conform_fail_message)
            return false
        }
        // Reusing the current password is rejected before the original is compared with the stored
        // one.
        if (origin == newpwd) {
            findViewById<TextView>(R.id.tv_new_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_new_error).text =
                getString(R.string.origin_pwd_new_pwd_error)
            return false
        }
        // Local comparison against the password cached in the session user; no presenter call is
        // made when it differs.
        if (origin != user?.userPwd) {
            findViewById<TextView>(R.id.tv_origin_pwd_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_origin_pwd_error).text =
                getString(R.string.origin_pwd_error)
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset)
        // The presenter reports back through this activity's onSuccess and onError methods.
        presenter = ChangePasswordPresenter(this)
        presenter?.bindLifecycle(lifecycle)
        initPasswordFields()
        onViewReady()

        // Read after the views are wired; checkInput only runs from a later click, so the user is
        // set by then.
        user = UserSession.instance.currentUser

    }

    override fun onClick(v: View?) {
        // The non-null assertion throws if a null view is ever passed in.
        when (v!!.id) {
            R.id.tv_right_text -> if (checkInput()) {
                // Sends the original and the confirm value; checkInput has already required
                // confirm to equal the new password.
                presenter?.changePassword(
                    findViewById<EditText>(R.id.et_origin_pwd).text
                        .toString(),
                    findViewById<EditText>(R.id.et_confirm_password).text.toString()
                )

            }
            R.id.iv_title_left -> onBackPressed()
            else -> {
            }
        }
    }

    /**
     * Each field gets a ClearableEditTextWatcher bound to its delete icon, a focus listener and a
     * show-password checkbox listener; all listeners receive this activity.
     */
    private fun initPasswordFields() {
        val et_origin_pwd = findViewById<EditText>(R.id.et_origin_pwd)
        val iv_origin_del = findViewById<ImageView>(R.id.iv_origin_del)
        val originWatcher = ClearableEditTextWatcher(et_origin_pwd, iv_origin_del)

        val et_new_password = findViewById<EditText>(R.id.et_new_password)
        val iv_new_del = findViewById<ImageView>(R.id.iv_new_del)
        val newPasswordWatcher = ClearableEditTextWatcher(et_new_password, iv_new_del)

        val et_confirm_password = findViewById<EditText>(R.id.et_confirm_password)
        val iv_confirm_del = findViewById<ImageView>(R.id.iv_confirm_del)
        val confirmWatcher = ClearableEditTextWatcher(et_confirm_password, iv_confirm_del)

        originWatcher.setFocusListener(
            ResetOriginFocusListener(
                this
            )
        )
        newPasswordWatcher.setFocusListener(
            ResetPasswordFocusListener(
                this
            )
        )
        confirmWatcher.setFocusListener(
            ResetConfirmFocusListener(
                this
            )
        )
        findViewById<CheckBox>(R.id.show_origin_pwd).setOnCheckedChangeListener(
            OriginPasswordToggleListener(this)
        )
        findViewById<CheckBox>(R.id.show_new_password).setOnCheckedChangeListener(
            NewPasswordToggleListener(this)
        )
        findViewById<CheckBox>(R.id.show_confirm_password).setOnCheckedChangeListener(
            ConfirmPasswordToggleListener(this)
        )
    }

    /**
     * The back icon and the Save text both route clicks to onClick through this activity; Save is
     * passed false to setRightTextEnabled at start.
     */
    private fun onViewReady() {
        AlertHelper.setLeftIcon(this, R.drawable.ic_back, this)
        AlertHelper.setTitleText(this, getString(R.string.modify_pwd))
        AlertHelper.setRightTextWithListener(this, getString(R.string.save), this)
        AlertHelper.setRightTextEnabled(this, false)
    }


    /**
     * 关闭软件盘
     *
     * @param view 视图
     */
    fun closeKeyboard(view: View) {
        // Hides the soft keyboard using the window token of the given view.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Message variants toast only non-empty text.
     */
    override fun onSuccess(msg: String) {
        if (!TextUtils.isEmpty(msg))
            ToastUtils.showShort(msg)
    }

    override fun onError(error: String) {
        if (!TextUtils.isEmpty(error))
            ToastUtils.showShort(error)
    }

    /**
     * After a change the old session is dropped, this screen finishes and the login screen opens
     * so the user signs in with the new password.
     */
    override fun onSuccess() {
        ToastUtils.showShort(R.string.modify_pwd_success)
        logoutUser()
        finish()
        startActivity(Intent(this, LoginActivity::class.java))
    }

    /**
     * Clears the session, MQTT login, device list and stored messages, posting LoginStateEvent
     * before and after those steps.
     */
    private fun logoutUser() {
        UserSession.instance.clearSession()
        EventBus.getDefault().post(LoginStateEvent())
        MqttManager.instance.logout()
        DeviceManager.instance.clear()
        UserSession.instance.clearMessages()
        EventBus.getDefault().post(LoginStateEvent())
    }

    /**
     * 点击edittext之外的地方关闭软件盘
     *
     * @param ev 事件
     * @return 是否分发事件
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN triggers the keyboard check; every event still goes to super so normal
        // dispatch continues.
        if (ev!!.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            // When focus sits in an EditText and the touch falls outside its bounds, the keyboard
            // is hidden and focus cleared.
            if (isTouchOutside(currentFocus, ev)) {
                assert(v != null)
                if (currentFocus != null) {
                    closeKeyboard(currentFocus!!)
                    currentFocus?.clearFocus()

                }
            }
            return super.dispatchTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun isTouchOutside(view: View?, event: MotionEvent): Boolean {
        if (view is EditText) {
            // Bounds come from the view's window position plus its size. Example: at (40,200),
            // 300x50, a touch is inside only when 40<x<340 and 200<y<250; the strict comparisons
            // make an edge touch count as outside.
            val location = intArrayOf(0, 0)
            view.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val right = left + view.width
            val bottom = top + view.height

            return !(event.x > left && event.x < right
                    && (event.y > top && event.y < bottom))

        }
        // A null or non-EditText focus counts as inside, so nothing is closed.
        return false
    }
}
