/*
 * Asks a DevicePresenter, which bindLifecycle adds as a lifecycle observer, to remove the sharing
 * of several devices for one user id. The reply goes to DeleteDevicesCallback, which reports to
 * the view cast from the context.
 */
package app.user.presenter

import androidx.lifecycle.Lifecycle
import android.content.Context
import app.base.TextCallback
import app.network.DialogHolder
import com.calnobex.smart.net.DevicePresenter

class DeleteDevicesPresenter(context: Context) : DialogHolder(context) {
	var view: TextCallback
	internal var devicePresenter: DevicePresenter

	init {
		view = context as TextCallback
		devicePresenter = DevicePresenter(context)
	}

	override fun bindLifecycle(lifecycle: Lifecycle) {
		lifecycle.addObserver(devicePresenter)
	}

	fun deleteDevices(deviceSns: Array<String>, userId: String) {
		devicePresenter?.removeShare(deviceSns, userId, DeleteDevicesCallback(this, deviceSns, userId, dialog))
	}
}
