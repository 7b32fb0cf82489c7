package app.device.listeners

import app.base.TextCallback
import com.calnobex.babylight.device.bean.ModelBean

/**
 * Reports the model the user picked.
 */
interface ModelCallback : TextCallback {
    fun onModelSelected(bean: ModelBean)
}
