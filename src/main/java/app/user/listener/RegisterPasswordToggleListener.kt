/*
 * Shows the password field of RegisterActivity as plain text while its toggle is checked, and
 * masks it with dots when the toggle is unchecked.
 */
package app.user.listener

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.CompoundButton

import com.calnobex.babylight.user.view.RegisterActivity
import kotlinx.android.synthetic.main.activity_register.*

/**
 * 注册注册界面的密码可见开关监听器.
 */
class RegisterPasswordToggleListener(private val activity: RegisterActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            // show password
            activity.et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            // hide password
            activity.et_password.transformationMethod = PasswordTransformationMethod.getInstance()
        }

        // Moves the cursor to the end of the text after the switch; for five characters this is
        // setSelection(5).
        activity.et_password.setSelection(activity.et_password.text.length)
    }
}
