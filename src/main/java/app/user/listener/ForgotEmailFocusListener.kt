/*
 * Tracks the email field on the forgot password screen: leaving it revalidates the email and
 * refreshes the OK and send buttons, and entering it records the field as focused.
 */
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
            activity.emailOk = activity.validateEmail()
            activity.findViewById<Button>(R.id.btn_ok).isEnabled = activity.emailOk
                    && activity.passwordOk
                    && activity.codeOk
            // While a code send is in progress, the send button is left alone, so it stays
            // disabled during the countdown.
            if (!activity.sending) {
                activity.findViewById<Button>(R.id.bt_send).isEnabled = activity.emailOk
            }
        } else {
            activity.focusedInput = activity.findViewById(R.id.et_email)
        }
    }
}
