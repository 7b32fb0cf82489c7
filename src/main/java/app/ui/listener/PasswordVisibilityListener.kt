/*
 * Shows or masks the wifi password field according to the check state of a compound button.
 */
package app.ui.listener

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.CompoundButton
import android.widget.EditText
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.DeviceNetSetActivity

/**
 * 密码显示切换
 *
 */
class PasswordVisibilityListener(private val activity: DeviceNetSetActivity) : CompoundButton.OnCheckedChangeListener {

    /**
     * Checked installs HideReturnsTransformationMethod so the characters appear; unchecked
     * installs PasswordTransformationMethod so they are masked again. The field is looked up on
     * each change.
     */
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            activity.findViewById<EditText>(R.id.et_wifi_pwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            activity.findViewById<EditText>(R.id.et_wifi_pwd).transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }
}
