package app.device.listeners

import app.widget.InputDialog
import com.calnobex.babylight.device.view.DeviceSettingActivity

/**
 * Binds the device again under the name entered in the dialog.
 */
class NameListener(val activity: DeviceSettingActivity) : InputDialog.InputListener {
    override fun onInput(name: String?) {
        activity.presenter?.bindDevice(name, activity.device?.deviceSn)
    }
}
