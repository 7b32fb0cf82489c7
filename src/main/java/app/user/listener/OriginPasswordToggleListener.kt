/*
 * Shows or masks the origin-password field on the reset password screen as a check box toggles,
 * then puts the cursor after the last character.
 */
package app.user.listener

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.CompoundButton
import android.widget.EditText
import com.calnobex.babylight.R
import com.calnobex.babylight.user.view.ResetPasswordActivity

class OriginPasswordToggleListener(
    private val activity: ResetPasswordActivity
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Checked shows the characters; unchecked masks them.
        if (isChecked) {
            activity.findViewById<EditText>(R.id.et_origin_pwd)
                .transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            activity.findViewById<EditText>(R.id.et_origin_pwd)
                .transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Selecting at the text length, e.g. 6 for a 6-character password, leaves the cursor at
        // the end.
        activity.findViewById<EditText>(R.id.et_origin_pwd).setSelection(
            activity.findViewById<EditText>(R.id.et_origin_pwd).text.length
        )
    }
}
