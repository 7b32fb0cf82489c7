/*
 * On each focus loss or clear of a reset-password field, it re-runs the activity's checkInput and
 * enables or disables the right text through AlertHelper accordingly.
 */
package app.user.listener

import app.ui.AlertHelper
import app.widget.ClearableEditTextWatcher
import com.calnobex.babylight.user.view.ResetPasswordActivity

/**
 * 重置密码界面中输入框失去焦点时校验输入的监听器.
 */
class ResetPasswordFocusListener(private val activity: ResetPasswordActivity) : ClearableEditTextWatcher.FocusTextListener {

    override fun onTextFocusChanged(text: String, focus: Boolean) {
        if (!focus) {
            AlertHelper.setRightTextEnabled(activity, activity.checkInput())
        }
    }
}
