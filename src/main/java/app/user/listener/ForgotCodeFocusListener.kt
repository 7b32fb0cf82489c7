/*
 * Tracks the verification-code field on the forgot password screen: leaving it revalidates the
 * code and re-gates the OK button, and entering it records the field as focused.
 */
package app.user.listener

import android.widget.Button
import app.widget.ClearableEditTextWatcher
import com.calnobex.babylight.R
import com.calnobex.babylight.user.view.ForgotPasswordActivity

class ForgotCodeFocusListener(
    private val activity: ForgotPasswordActivity
) : ClearableEditTextWatcher.FocusTextListener {

    override fun onTextFocusChanged(text: String, hasFocus: Boolean) {
        if (!hasFocus) {
            activity.codeOk = activity.validateCode()
            // OK stays enabled only while the email, password and code flags are all true.
            activity.findViewById<Button>(R.id.btn_ok).isEnabled = activity.emailOk
                    && activity.passwordOk
                    && activity.codeOk
        } else {
            activity.focusedInput = activity.findViewById(R.id.et_verification_code)
        }
    }
}
