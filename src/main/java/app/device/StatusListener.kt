package app.device

/**
 * Overloads with isLow carry an extra flag next to the value. Implementers must handle both forms.
 */
interface StatusListener {
    fun onValue(value: Int?)
    fun onValue(value: Int?, isLow: Boolean?)
    fun onNoiseFileId(value: String?)
    fun onNoiseFileId(value: String?, isLow: Boolean?)
    fun onToggle(value: Boolean)
    fun onValueChanged(value: Int?)
    fun onValueChanged(value: Int?, isLow: Boolean?)
    fun onNoiseFileIdChanged(value: String?, isLow: Boolean?)
    fun onCount(value: Int?)
    fun onCount(value: Int?, isLow: Boolean?)
    fun onMode(value: Int?)
    fun onLevel(value: Int?)
    fun onBrightness(value: Int?)
    fun onColor(value: Int?)
}
