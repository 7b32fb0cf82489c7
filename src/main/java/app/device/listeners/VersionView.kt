package app.device.listeners

import app.base.TextCallback
import com.calnobex.smart.bean.DataVersion

/**
 * View callbacks for version checks, share counts and renames.
 */
interface VersionView : TextCallback {

    fun onVersionLoaded(version: DataVersion?)

    fun onShareCountLoaded(count: Int)

    fun onDeviceRenamed(name: String?)
}
