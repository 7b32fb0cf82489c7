/*
 * Tracks the nickname field on the register screen: leaving it re-gates OK through isFormReady(),
 * and entering it records the field as focused.
 */
package app.user.listener

import android.widget.Button
import app.widget.ClearableEditTextWatcher
import com.calnobex.babylight.R
import com.calnobex.babylight.user.view.RegisterActivity

class RegisterNickFocusListener(
    private val activity: RegisterActivity
) : ClearableEditTextWatcher.FocusTextListener {

    override fun onTextFocusChanged(text: String, hasFocus: Boolean) {
        if (!hasFocus) {
            // Any nickname, even an empty one, counts as valid once the field loses focus.
            activity.nickOk = true
            activity.findViewById<Button>(R.id.btn_ok).isEnabled = activity.isFormReady()
        } else {
            activity.focusedEditText = activity.findViewById(R.id.et_nick)
        }
    }
}
