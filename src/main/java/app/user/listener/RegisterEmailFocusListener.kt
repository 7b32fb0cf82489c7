/*
 * Tracks the register screen's email field: leaving it stores isEmailValid, refreshes the send
 * button unless a code is being sent and re-gates OK through isFormReady(), and entering it
 * records the field as focused.
 */
package app.user.listener

import android.widget.Button
import app.widget.ClearableEditTextWatcher
import com.calnobex.babylight.R
import com.calnobex.babylight.user.view.RegisterActivity

class RegisterEmailFocusListener(
    private val activity: RegisterActivity
) : ClearableEditTextWatcher.FocusTextListener {

    override fun onTextFocusChanged(text: String, hasFocus: Boolean) {
        if (!hasFocus) {
            activity.emailOk = activity.isEmailValid
            if (!activity.sendingCode) {
                activity.findViewById<Button>(R.id.bt_send).isEnabled = activity.emailOk
            }
            activity.findViewById<Button>(R.id.btn_ok).isEnabled = activity.isFormReady()
        } else {
            activity.focusedEditText = activity.findViewById(R.id.et_email)
        }
    }
}
