/*
 * Shows or masks the login screen's password field as a check box toggles, then puts the cursor
 * after the last character.
 */
package app.user.listener

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.CompoundButton
import android.widget.EditText
import com.calnobex.babylight.R
import com.calnobex.babylight.user.view.LoginActivity

class LoginPasswordToggleListener(private val activity: LoginActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Checked shows the characters; unchecked masks them.
        if (isChecked) {
            activity.findViewById<EditText>(R.id.password_et)
                .transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            activity.findViewById<EditText>(R.id.password_et)
                .transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Selecting at the text length, e.g. 6 for a 6-character password, leaves the cursor at
        // the end.
        activity.findViewById<EditText>(R.id.password_et).setSelection(
            activity.findViewById<EditText>(R.id.password_et).text.length
        )
    }
}
