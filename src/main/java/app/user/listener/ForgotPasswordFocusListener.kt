package app.user.listener

import android.widget.Button
import app.widget.ClearableEditTextWatcher
import com.calnobex.babylight.R
import com.calnobex.babylight.user.view.ForgotPasswordActivity

class ForgotPasswordFocusListener(
    private val activity: ForgotPasswordActivity
) : ClearableEditTextWatcher.FocusTextListener {

    override fun onTextFocusChanged(text: String?, hasFocus: Boolean) {
        if (!hasFocus) {
            // Leaving the password field stores its validity, then OK needs all three stored flags
            // set.
            ForgotPasswordActivity.setEmailFlag(activity, ForgotPasswordActivity.isPasswordValid(activity))
            activity.findViewById<Button>(R.id.btn_ok).isEnabled = ForgotPasswordActivity.isAccountPrefilled(activity)
                    && ForgotPasswordActivity.isEmailFlagged(activity)
                    && ForgotPasswordActivity.isPasswordVisible(activity)
        } else {
            // Remembers this field as the focused input while it has focus.
            ForgotPasswordActivity.setFocusedInput(activity, activity.findViewById(R.id.et_password))
        }
    }
}
