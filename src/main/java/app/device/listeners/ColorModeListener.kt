/*
 * Handles the colour picker dialog by sending each pick or switch change to the device at once,
 * while staging the values in the activity fields colorMode, colorValue and lightSwitch. Confirm
 * copies the staged values into the device's cached state and refreshes the lamp, and cancel asks
 * the device to undo the change. Both clear the staged fields, so the next picker session starts
 * from null.
 */
package app.device.listeners

import app.dialog.picker.ColorPickDialog
import app.widget.colorpick.ColorConverter
import com.calnobex.babylight.device.view.BabyDeviceActivity

/**
 * 颜色选择回调
 */
class ColorModeListener(private val activity: BabyDeviceActivity) : ColorPickDialog.ColorPickCallback {
    override fun onColorPicked(color: Int) {
        // A colour of 0 means mode 0 with no colour value and is sent through switchColorMode
        // rather than changeColor. Any other colour sets mode 1.
        if (color == 0) {
            activity.colorMode = 0
            activity.colorValue = null
            activity.device?.switchColorMode(0)
            return
        }
        activity.colorMode = 1
        activity.colorValue = color
        activity.device?.changeColor(color)
    }

    override fun onSwitchChanged(state: Int) {
        activity.lightSwitch = state
        activity.device?.switchLight(state)
    }

    override fun onCancel() {
        // Cancel reaches the device only if something was staged since the last confirm or cancel.
        if (activity.colorMode != null || activity.colorValue != null || activity.lightSwitch != null) {
            activity.device?.cancelColorChange()
            activity.colorMode = null
            activity.colorValue = null
            activity.lightSwitch = null
        }
    }

    override fun onConfirm() {
        if (activity.colorMode != null) {
            activity.device?.mDeviceState?.switch_color_mode = activity.colorMode!!
        }
        if (activity.colorValue != null) {
            // The staged int colour is stored as hex through ColorConverter, and that string is
            // what goes into rgb_value_value.
            activity.defaultColor = ColorConverter.colorToHex(activity.colorValue!!)
            activity.device?.mDeviceState?.rgb_value_value = activity.defaultColor
        }
        if (activity.lightSwitch != null) {
            activity.device?.mDeviceState?.switch_light = activity.lightSwitch!!
        }
        // The lamp is redrawn after the cached state is updated and before the staged fields are
        // cleared.
        activity.refreshLamp()
        activity.colorMode = null
        activity.colorValue = null
        activity.lightSwitch = null
        activity.refreshLoveState()
    }
}
