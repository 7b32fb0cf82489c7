package app.user.listener

import android.widget.Button
import app.widget.ClearableEditTextWatcher
import com.calnobex.babylight.R
import com.calnobex.babylight.user.view.ForgotPasswordActivity

class ForgotEmailFocusListener(
    private val activity: ForgotPasswordActivity
) : ClearableEditTextWatcher.FocusTextListener {

    override fun onTextFocusChanged(text: String?, hasFocus: Boolean) {
        if (!hasFocus) {
            // Leaving the email field stores its validity, then OK needs all three stored flags
            // set.
            ForgotPasswordActivity.setAccountPrefilled(activity, ForgotPasswordActivity.isEmailValid(activity))
            activity.findViewById<Button>(R.id.btn_ok).isEnabled = ForgotPasswordActivity.isAccountPrefilled(activity)
                    && ForgotPasswordActivity.isEmailFlagged(activity)
                    && ForgotPasswordActivity.isPasswordVisible(activity)
            // While a code is being sent the countdown owns the send button, so it is left alone.
            if (!ForgotPasswordActivity.isSending(activity)) {
                activity.findViewById<Button>(R.id.bt_send).isEnabled = ForgotPasswordActivity.isAccountPrefilled(activity)
            }
        } else {
            ForgotPasswordActivity.setFocusedInput(activity, activity.findViewById(R.id.et_email))
        }
    }
}
