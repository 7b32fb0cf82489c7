/*
 * Callback for changes to the screen switch and screen brightness values.
 */
package app.device

interface ValueListener {
    fun onScreenSwitchChanged(value: Int?)
    fun onScreenBrightnessChanged(value: Int?)
}
