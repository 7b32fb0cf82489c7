package app.device.listeners

import app.base.TextCallback
import com.calnobex.smart.bean.DataVersion

/**
 * View callbacks for version checks and update progress.
 */
interface VersionView : TextCallback {

    fun onVersionLoaded(version: DataVersion?)

    fun onProgressChanged(progress: Int)

    fun onDeviceRenamed(name: String?)
}
