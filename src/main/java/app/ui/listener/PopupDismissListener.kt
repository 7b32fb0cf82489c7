/*
 * Keeps the list toggle in step with the popup: however the popup closes, the cb_show_list
 * checkbox is unchecked.
 */
package app.ui.listener

import android.widget.CheckBox
import android.widget.PopupWindow
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.DeviceNetSetActivity

/**
 * 列表关闭监听
 *
 */
class PopupDismissListener(private val activity: DeviceNetSetActivity) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        activity.findViewById<CheckBox>(R.id.cb_show_list).isChecked = false
    }
}
