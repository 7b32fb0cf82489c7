package app.device.listeners

import app.widget.InputDialog
import com.calnobex.babylight.device.view.DeviceSettingActivity

/**
 * Renames the device to the name entered in the dialog.
 */
class NameListener(val activity: DeviceSettingActivity) : InputDialog.InputListener {
    override fun onInput(name: String?) {
        activity.presenter?.renameDevice(name, activity.device?.deviceSn)
    }
}
