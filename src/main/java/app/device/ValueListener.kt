package app.device

/**
 * Callback for a single integer setting, separate from StatusListener.
 */
interface ValueListener {
    fun onValue(value: Int?)
    fun onValueChanged(value: Int?)
}
