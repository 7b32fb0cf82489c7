package app.user.listener

import android.widget.Button
import app.widget.ClearableEditTextWatcher
import com.calnobex.babylight.R
import com.calnobex.babylight.user.view.RegisterActivity

class RegisterEmailFocusListener(
    private val activity: RegisterActivity
) : ClearableEditTextWatcher.FocusTextListener {

    override fun onTextFocusChanged(text: String?, hasFocus: Boolean) {
        if (!hasFocus) {
            // Leaving the email field stores its validity, then updates send and OK buttons.
            RegisterActivity.setEmailOk(activity, RegisterActivity.isEmailValid(activity))
            // While a code is being sent the countdown owns the send button, so it is left alone.
            if (!RegisterActivity.getSendingCode(activity)) {
                activity.findViewById<Button>(R.id.bt_send).isEnabled = RegisterActivity.getEmailOk(activity)
            }
            activity.findViewById<Button>(R.id.btn_ok).isEnabled = RegisterActivity.isFormReady(activity)
        } else {
            RegisterActivity.setFocusedEditText(activity, activity.findViewById(R.id.et_email))
        }
    }
}
