package app.device.listeners

import app.dialog.picker.ColorPickDialog
import app.widget.colorpick.ColorConverter
import com.calnobex.babylight.device.view.BabyDeviceActivity

/**
 * 颜色选择回调
 */
class ColorModeListener(private val activity: BabyDeviceActivity) : ColorPickDialog.ColorPickCallback {
    override fun onColorPicked(color: Int) {
        // Color 0 means leave color mode, not pick black: mode 0 is set and no color is stored.
        if (color == 0) {
            activity.setColorModeFor(0)
            activity.setColorValueFor(null)
            activity.device?.switchColorMode(0)
            return
        }
        activity.setColorModeFor(1)
        activity.setColorValueFor(color)
        activity.device?.changeColor(color)
    }

    /**
     * Choices are kept as pending values and only committed to mDeviceState in onConfirm.
     */
    override fun onSwitchChanged(state: Int) {
        activity.setLightSwitchFor(state)
        activity.device?.switchLight(state)
    }

    override fun onCancel() {
        // The device is told to cancel only if something was chosen; pending values are then
        // cleared.
        if (activity.getColorModeFor() != null || activity.getColorValueFor() != null || activity.getLightSwitchFor() != null) {
            activity.device?.cancelColorChange()
            activity.setColorModeFor(null)
            activity.setColorValueFor(null)
            activity.setLightSwitchFor(null)
        }
    }

    override fun onConfirm() {
        if (activity.getColorModeFor() != null) {
            // Each pending value is written only if set, so unchanged fields keep their device
            // state.
            activity.device?.mDeviceState?.switch_color_mode = activity.getColorModeFor()!!
        }
        if (activity.getColorValueFor() != null) {
            // The color is stored as hex before being copied into the device state.
            activity.setDefaultColorFor(ColorConverter.colorToHex(activity.getColorValueFor()!!))
            activity.device?.mDeviceState?.rgb_value_value = activity.getDefaultColorFor()
        }
        if (activity.getLightSwitchFor() != null) {
            activity.device?.mDeviceState?.switch_light = activity.getLightSwitchFor()!!
        }
        // The lamp is refreshed before pending values are cleared, so it reflects the confirmed
        // state.
        activity.refreshLampFor()
        activity.setColorModeFor(null)
        activity.setColorValueFor(null)
        activity.setLightSwitchFor(null)
        activity.refreshModelSelectionFor()
    }
}
