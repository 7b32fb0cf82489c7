/*
 * Maps the settings switch to a notification state: opening it sends 1 through
 * sendNotificationState and closing it sends 0.
 */
package app.ui.listener

import com.calnobex.babylight.home.view.AppSettingActivity
import com.calnobex.framework.widgets.SwitchView

class SwitchListener(private val activity: AppSettingActivity) : SwitchView.OnStateChangedListener {

    override fun onOpened(view: SwitchView) {
        activity.sendNotificationState(1)
    }

    override fun onClosed(view: SwitchView) {
        activity.sendNotificationState(0)
    }
}
