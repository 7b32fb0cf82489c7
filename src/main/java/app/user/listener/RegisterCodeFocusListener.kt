/*
 * Tracks the verification-code field on the register screen: leaving it stores isCodeValid in
 * codeOk and lets isFormReady() decide the OK button, and entering it records the field as
 * focused.
 */
package app.user.listener

import android.widget.Button
import app.widget.ClearableEditTextWatcher
import com.calnobex.babylight.R
import com.calnobex.babylight.user.view.RegisterActivity

class RegisterCodeFocusListener(
    private val activity: RegisterActivity
) : ClearableEditTextWatcher.FocusTextListener {

    override fun onTextFocusChanged(text: String, hasFocus: Boolean) {
        if (!hasFocus) {
            activity.codeOk = activity.isCodeValid
            activity.findViewById<Button>(R.id.btn_ok).isEnabled = activity.isFormReady()
        } else {
            activity.focusedEditText = activity.findViewById(R.id.et_verification_code)
        }
    }
}
