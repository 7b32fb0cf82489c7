/*
 * When the confirm field on the reset password screen loses focus, enables the right-hand text
 * through AlertHelper only if checkInput() passes; gaining focus does nothing.
 */
package app.user.listener

import app.widget.ClearableEditTextWatcher
import com.calnobex.babylight.user.view.ResetPasswordActivity
import app.ui.AlertHelper

class ResetConfirmFocusListener(
    private val activity: ResetPasswordActivity
) : ClearableEditTextWatcher.FocusTextListener {

    override fun onTextFocusChanged(text: String, hasFocus: Boolean) {
        if (!hasFocus) {
            AlertHelper.setRightTextEnabled(activity, activity.checkInput())
        }
    }
}
