/*
 * Text listener that checks the OK button again on any change to the wifi input; the text itself
 * is not used.
 */
package app.ui.listener

import app.widget.ClearableEditTextWatcher
import com.calnobex.babylight.home.view.DeviceNetSetActivity

internal class WifiInputListener(private val activity: DeviceNetSetActivity) : ClearableEditTextWatcher.SearchTextListener {

    override fun onSearchTextChanged(s: String) {
        activity.updateOkButton()
    }
}
