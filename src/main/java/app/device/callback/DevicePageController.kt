/*
 * Connects a device screen, passed in as the Context, to a DevicePresenter and an OTAPresenter.
 * Each request method gives the presenter a new callback that holds this controller and the
 * request arguments. That callback reports results to view and, when the token is invalid, calls
 * the same method again. bindLifecycle registers both presenters as observers of the screen's
 * lifecycle.
 */
package app.device.callback

import androidx.lifecycle.Lifecycle
import android.content.Context
import app.network.DialogHolder
import app.device.listeners.VersionView
import com.calnobex.smart.net.DevicePresenter
import com.calnobex.smart.net.OTAPresenter

class DevicePageController(context: Context) : DialogHolder(context) {
    var view: VersionView? = null
        private set
    var devicePresenter: DevicePresenter? = null
        private set
    var otaPresenter: OTAPresenter? = null
        private set

    init {
        // The context must implement VersionView, or this cast throws ClassCastException.
        view = context as VersionView
        devicePresenter = DevicePresenter(context)
        otaPresenter = OTAPresenter(context)
    }

    override fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(devicePresenter!!)
        lifecycle.addObserver(otaPresenter!!)
    }

    fun removeShare(deviceSn: String?, userId: String) {
        // the presenter expects an array of serial numbers
        val deviceSnArray = Array(1) { deviceSn!! }
        devicePresenter?.removeShare(deviceSnArray, userId, RemoveShareCallback(this,deviceSn,userId))
    }

    fun queryFirmwareVersion(deviceSn: String, versionName: String) {
        otaPresenter?.checkFirmwareUpgrade(deviceSn,versionName,FirmwareVersionCallback(this,deviceSn,versionName,dialog))
    }

    fun renameDevice(name: String?, deviceSn: String?) {
        devicePresenter?.modifyDeviceName(name,deviceSn,DeviceRenameCallback(this,name,deviceSn,dialog))
    }

    fun queryDeviceCount(deviceSn: String) {
        devicePresenter?.listSharedFromMe(DeviceCountCallback(this,deviceSn,dialog))
    }

    fun unbindDevice(deviceSn: String?) {
        devicePresenter?.removeBinding(deviceSn,DeviceRemoveCallback(this,deviceSn))
    }
}
