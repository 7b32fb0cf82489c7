package app.user.listener

import android.widget.Button
import app.widget.ClearableEditTextWatcher
import com.calnobex.babylight.R
import com.calnobex.babylight.user.view.ForgotPasswordActivity

class ForgotEmailFocusListener(
    private val activity: ForgotPasswordActivity
) : ClearableEditTextWatcher.FocusTextListener {

    override fun onTextFocusChanged(text: String, hasFocus: Boolean) {
        if (!hasFocus) {
            // Leaving the email field stores its validity, then OK needs all three stored flags
            // set.
            activity.accountPrefilled = activity.validateEmail()
            activity.findViewById<Button>(R.id.btn_ok).isEnabled = activity.accountPrefilled
                    && activity.emailFlag
                    && activity.emailValid
            // While a code is being sent the countdown owns the send button, so it is left alone.
            if (!activity.sending) {
                activity.findViewById<Button>(R.id.bt_send).isEnabled = activity.accountPrefilled
            }
        } else {
            activity.focusedInput = activity.findViewById(R.id.et_email)
        }
    }
}
