package app.device

/**
 * A device's reported state, field by field (BabyLightDevice.changeByMessage). Overloads with a
 * flag carry whether the report was applied under control.
 */
interface StatusListener {
    /** countdown_surplus_duration */
    fun onCountdownChanged(seconds: Int?)
    /** while_noise_file_id */
    fun onNoiseFileChanged(fileId: String?, isRemote: Boolean?)
    /** while_noise_value */
    fun onSoundProgressChanged(progress: Int?)
    fun onNoiseTypeChanged(type: Int?, isRemote: Boolean?)
    /** switch_color_mode */
    fun onColorModeChanged(value: Int?, isRemote: Boolean?)
    /** switch_main */
    fun onMainSwitchChanged(value: Int?)
    /** switch_light */
    fun onLampStateChanged(value: Int?, isRemote: Boolean?)
    /** light_bright_value */
    fun onLightProgressChanged(value: Int?)
    /** rgb_value_value */
    fun onRgbValueChanged(rgb: String?, isRemote: Boolean?)
    /** a mode applied: its while_noise_file_id */
    fun onLoveStateChanged(fileId: String?)
    fun onChildLockChanged(type: Int?)
    /** switch_games */
    fun onGameModeChanged(value: Int?)
    /** switch_while_noise */
    fun onPlayStateChanged(type: Int?)
    /** the whole report applied */
    fun onReportApplied(control: Boolean)
}
