/*
 * Tracks the confirm-password field on the register screen: leaving it re-gates OK through
 * isFormReady(), and entering it records the field as focused.
 */
package app.user.listener

import android.widget.Button
import app.widget.ClearableEditTextWatcher
import com.calnobex.babylight.R
import com.calnobex.babylight.user.view.RegisterActivity

class RegisterConfirmFocusListener(
    private val activity: RegisterActivity
) : ClearableEditTextWatcher.FocusTextListener {

    override fun onTextFocusChanged(text: String, hasFocus: Boolean) {
        if (!hasFocus) {
            // Stores isPasswordValid in the same passwordOk flag that the password field's
            // listener sets.
            activity.passwordOk = activity.isPasswordValid
            activity.findViewById<Button>(R.id.btn_ok).isEnabled = activity.isFormReady()
        } else {
            activity.focusedEditText = activity.findViewById(R.id.et_confirm_password)
        }
    }
}
