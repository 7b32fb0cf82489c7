package app.device.listeners

import app.base.TextCallback
import com.calnobex.babylight.device.bean.WhileNoise

/**
 * Reports the start, result or failure of loading the noise list.
 */
interface NoiseListener : TextCallback {
    fun onNoiseListLoaded(list: List<WhileNoise>?)
    fun onNoiseLoadStart()
    fun onNoiseLoadFailed()
}
