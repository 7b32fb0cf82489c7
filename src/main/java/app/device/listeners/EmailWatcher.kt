/*
 * Enables the OK button on the sharing screen only when the e-mail field has non-blank text. It
 * reads the field itself rather than the passed string, so "  " leaves the button disabled.
 */
package app.device.listeners

import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import com.calnobex.babylight.R
import com.calnobex.babylight.device.view.DeviceSharingActivity
import app.widget.ClearableEditTextWatcher

class EmailWatcher(val activity: DeviceSharingActivity) : ClearableEditTextWatcher.SearchTextListener {
    override fun onSearchTextChanged(s: String) {
        val updateButton: Button = activity.findViewById(R.id.btn_ok)
        val email: EditText = activity.findViewById(R.id.et_user_email)
        val text = email.text.toString()
        updateButton.isEnabled = !TextUtils.isEmpty(text.trim())
    }
}
