/*
 * When a watched field of ResetPasswordActivity loses focus, including a clear from
 * ClearableEditTextWatcher, it passes checkInput's result to AlertHelper.setRightTextEnabled;
 * gaining focus does nothing.
 */
package app.user.listener

import app.ui.AlertHelper
import app.widget.ClearableEditTextWatcher
import com.calnobex.babylight.user.view.ResetPasswordActivity

/**
 * 重置密码界面中输入框失去焦点时校验输入的监听器.
 */
class ResetOriginFocusListener(private val activity: ResetPasswordActivity) : ClearableEditTextWatcher.FocusTextListener {

    override fun onTextFocusChanged(text: String, focus: Boolean) {
        if (!focus) {
            AlertHelper.setRightTextEnabled(activity, activity.checkInput())
        }
    }
}
