package app.widget.colorpick

/**
 * 自定义 CircleColorPicker 颜色选择器的颜色监听器.
 */
interface ColorChangeListener {
    /**
     * Receives a packed ARGB int.
     */
    fun onColorChanged(color: Int)
}
