/*
 * Shows or masks the confirm-password field on the reset password screen as a check box toggles,
 * then keeps the cursor at the end of the text.
 */
package app.user.listener

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.CompoundButton
import android.widget.EditText
import com.calnobex.babylight.R
import com.calnobex.babylight.user.view.ResetPasswordActivity

class ConfirmPasswordToggleListener(
    private val activity: ResetPasswordActivity
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Checked swaps in a transformation that shows the characters; unchecked masks them again.
        if (isChecked) {
            activity.findViewById<EditText>(R.id.et_confirm_password)
                .transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            activity.findViewById<EditText>(R.id.et_confirm_password)
                .transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Selecting at the text length puts the cursor after the last character, e.g. index 8 for
        // 8 typed characters.
        activity.findViewById<EditText>(R.id.et_confirm_password).setSelection(
            activity.findViewById<EditText>(R.id.et_confirm_password).text.length
        )
    }
}
