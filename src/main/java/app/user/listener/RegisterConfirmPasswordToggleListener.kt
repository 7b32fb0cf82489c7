/*
 * Shows the confirm-password field of RegisterActivity as plain text while its toggle is checked,
 * and masks it again when the toggle is unchecked.
 */
package app.user.listener

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.CompoundButton

import com.calnobex.babylight.user.view.RegisterActivity
import kotlinx.android.synthetic.main.activity_register.*

/**
 * 注册注册界面的二次确认密码可见开关监听器.
 */
class RegisterConfirmPasswordToggleListener(private val activity: RegisterActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            // show password
            activity.et_confirm_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            // hide password
            activity.et_confirm_password.transformationMethod = PasswordTransformationMethod.getInstance()
        }

        // Puts the cursor after the last character once the field is shown in its new mode; for
        // eight characters this is setSelection(8).
        activity.et_confirm_password.setSelection(activity.et_confirm_password.text.length)
    }
}
