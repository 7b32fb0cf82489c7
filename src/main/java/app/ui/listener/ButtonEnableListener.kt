/*
 * Enables the OK button on the success screen only while the watched text is not empty.
 */
package app.ui.listener

import android.text.TextUtils
import android.widget.Button
import app.widget.ClearableEditTextWatcher
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.DeviceNetConnectSuccessActivity

class ButtonEnableListener(private val activity: DeviceNetConnectSuccessActivity) : ClearableEditTextWatcher.SearchTextListener {

    override fun onSearchTextChanged(s: String) {
        // Text is trimmed first, so whitespace-only input such as "  " disables the button.
        activity.findViewById<Button>(R.id.btn_ok).isEnabled = !TextUtils.isEmpty(s?.trim())
    }
}
