package app.device.listeners

import app.base.TextCallback
import com.calnobex.babylight.device.bean.WhileNoise

/**
 * Reports the loaded noise list, a removed plan and a failed plan add.
 */
interface NoiseListener : TextCallback {
    fun onNoiseListLoaded(list: List<WhileNoise>?)
    fun onPlanRemoved()
    fun onPlanAddFailed()
}
