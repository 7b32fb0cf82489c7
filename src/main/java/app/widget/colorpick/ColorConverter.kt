/*
 * Converts between packed ARGB ints, HSV triples and hex strings for the color picker, using
 * android.graphics.Color.
 */
package app.widget.colorpick

import android.graphics.Color

/**
 *
 *
 * CircleColorPicker 颜色选择器的颜色转换工具类.
 */
object ColorConverter {
    /**
     * Hue is wrapped by at most one turn before conversion; -30 becomes 330.
     */
    fun hsvToColor(h: Float, s: Float, v: Float): Int = Color.HSVToColor(floatArrayOf(GeometryUtils.normalizeAngle(h), s, v))

    /**
     * Builds the full ARGB hex and drops its first two digits, the alpha: 0xFF12AB34 gives
     * "12ab34".
     */
    fun colorToHex(color: Int): String = java.lang.Integer.toHexString(color and -0x1000000 or (color and 0xFF0000) or (color and 0xFF00)
            or (color and 0xFF)).substring(2)

    fun getHue(color: Int): Float = toHsv(color)[0]

    fun getSaturation(color: Int): Float = toHsv(color)[1]

    fun getValue(color: Int): Float = toHsv(color)[2]

    fun toHsv(color: Int): FloatArray {
        val hsv = floatArrayOf(0F, 0F, 0F)
        Color.colorToHSV(color, hsv)
        return hsv
    }

    /**
     * Any alpha is forced to opaque: "12ab34" parses to 0xFF12AB34.
     */
    fun parseColor(color: String): Int = java.lang.Long.parseLong(color, 16).or(0xFF000000).toInt()
}
