/*
 * Shows or masks the password field on the forgot password screen as a check box toggles.
 */
package app.user.listener

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.CompoundButton
import android.widget.EditText
import com.calnobex.babylight.R
import com.calnobex.babylight.user.view.ForgotPasswordActivity

class ForgotPasswordToggleListener(
    private val activity: ForgotPasswordActivity
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Checked shows the characters and unchecked masks them. Unlike the other toggle listeners
        // here, this one leaves the cursor where it is afterwards.
        if (isChecked) {
            activity.findViewById<EditText>(R.id.et_password)
                .transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            activity.findViewById<EditText>(R.id.et_password)
                .transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }
}
