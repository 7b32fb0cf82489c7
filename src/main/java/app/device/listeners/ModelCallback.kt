package app.device.listeners

import app.base.TextCallback
import com.calnobex.babylight.device.bean.ModelBean

/**
 * Reports the model the server deleted.
 */
interface ModelCallback : TextCallback {
    fun onModelDeleted(bean: ModelBean)
}
