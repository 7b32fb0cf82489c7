/*
 * Stages choices from the color pick dialog on NewProgramActivity and applies them when the dialog
 * is confirmed. onColorPicked and onSwitchChanged only set colorMode, pickedColor and lightOn, and
 * a switch change clears any staged color. onConfirm reads those fields, writes them into the
 * command, repaints the lamp and the iv_color swatch, then sets lampChanged.
 */
package app.device.listeners

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import app.dialog.picker.ColorPickDialog
import app.widget.colorpick.ColorConverter
import com.calnobex.babylight.R
import com.calnobex.babylight.device.view.NewProgramActivity
import com.calnobex.babylight.widgets.LampView

class ColorPickerListener(@JvmField val activity: NewProgramActivity) : ColorPickDialog.ColorPickCallback {

    override fun onColorPicked(color: Int) {
        // A picked color of 0 selects mode 0; any other color, e.g. 0xFF00FF00, selects mode 1.
        activity.colorMode = if (color == 0) 0 else 1
        activity.pickedColor = color
    }

    override fun onSwitchChanged(isOn: Int) {
        activity.lightOn = isOn
        activity.pickedColor = null
        activity.colorMode = null
    }

    override fun onConfirm() {
        var color: Int? = null
        // A staged switch state leaves color null when it is off (0) and starts it at a fixed
        // default color otherwise.
        if (activity.lightOn != null) {
            activity.command?.switch_light = activity.lightOn!!
            if (activity.lightOn != null && activity.lightOn == 0) {
                color = null
            } else {
                color = ColorConverter.parseColor("FDB381")
            }
        }
        // A staged color is checked after the switch, so it decides the paint color; a picked 0
        // paints the default color and leaves rgb_value_value unchanged.
        if (activity.pickedColor != null) {
            if (activity.pickedColor != 0) {
                val hex = ColorConverter.colorToHex(activity.pickedColor!!)
                color = activity.pickedColor
                activity.command?.rgb_value_value = hex
            } else {
                color = ColorConverter.parseColor("FDB381")
            }
        }
        if (activity.colorMode != null) {
            activity.command?.switch_color_mode = activity.colorMode!!
        }

        // The swatch background must be a GradientDrawable, or this cast throws.
        val drawable = activity.findViewById<View>(R.id.iv_color).background as GradientDrawable
        if (color != null) {
            (activity.findViewById<View>(R.id.lamp) as LampView).setLampColor(color)
            (activity.findViewById<View>(R.id.lamp) as LampView).invalidate()
            drawable.setColor(color)
            activity.findViewById<View>(R.id.iv_color).invalidate()
        } else {
            (activity.findViewById<View>(R.id.lamp) as LampView).resetLampColor()
            (activity.findViewById<View>(R.id.lamp) as LampView).invalidate()
            // color resource id
            drawable.setColor(ContextCompat.getColor(activity, R.color.col_e5e5e5))
            activity.findViewById<View>(R.id.iv_color).invalidate()
        }

        activity.lampChanged = (
            activity.command?.switch_light !=
            activity.originalCommand?.switch_light ||
            activity.command?.rgb_value_value !=
            activity.originalCommand?.rgb_value_value ||
            activity.command?.switch_color_mode !==
            activity.originalCommand?.switch_color_mode
        )
    }

    override fun onCancel() {}
}
