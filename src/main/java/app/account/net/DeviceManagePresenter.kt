/*
 * Renames and binds devices through one DevicePresenter. Each call passes a new callback that
 * holds the presenter, the name, the serial number and the DialogHolder dialog. The callback
 * reports to view and can repeat the same call after the token expires. bindLifecycle attaches the
 * DevicePresenter to the caller's lifecycle.
 */
package app.account.net

import android.content.Context
import androidx.lifecycle.Lifecycle
import app.network.DialogHolder
import app.ui.listener.DeviceBindView
import com.calnobex.smart.net.DevicePresenter

/**
 * Casts the context to DeviceBindView, so construction throws unless the context implements it.
 */
class DeviceManagePresenter(context: Context) : DialogHolder(context) {

    var view: DeviceBindView? = context as DeviceBindView
    private val context: Context = context

    private val devicePresenter: DevicePresenter = DevicePresenter(context)

    override fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(devicePresenter)
    }

    fun renameDevice(deviceName: String?, sn: String?) {
        // Name and serial number may be null. They are forwarded as given, and the callback keeps
        // them for a repeated rename.
        devicePresenter.modifyDeviceName(
            deviceName,
            sn,
            DeviceRenameCallback(this, deviceName, sn, dialog)
        )
    }

    fun bindDevice(deviceName: String, deviceSn: String) {
        // The callback keeps the name and serial number so an expired token leads to the same
        // bindDevice call.
        devicePresenter?.addBinding(
            deviceName,
            deviceSn,
            AddBindingCallback(this, deviceName, deviceSn, dialog)
        )
    }
}
