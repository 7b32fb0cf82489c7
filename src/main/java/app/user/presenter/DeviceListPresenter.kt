/*
 * Loads the shared-to-me and shared-from-me device lists through one DevicePresenter, which
 * bindLifecycle registers as a lifecycle observer. Each list has its own callback, which fills a
 * different part of the ShareDeviceView cast from the context, and both callbacks get the
 * inherited dialog.
 */
package app.user.presenter

import androidx.lifecycle.Lifecycle
import android.content.Context
import app.network.DialogHolder
import app.user.listener.ShareDeviceView
import com.calnobex.smart.net.DevicePresenter

class DeviceListPresenter(context: Context) : DialogHolder(context) {
	var view: ShareDeviceView
	internal var devicePresenter: DevicePresenter

	init {
		view = context as ShareDeviceView
		devicePresenter = DevicePresenter(context)
	}

	override fun bindLifecycle(lifecycle: Lifecycle) {
		lifecycle.addObserver(devicePresenter)
	}

	fun loadSharedToMe() {
		devicePresenter?.listSharedToMe(SharedToMeCallback(this, dialog))
	}

	fun loadSharedFromMe() {
		devicePresenter?.listSharedFromMe(SharedFromMeCallback(this, dialog))
	}
}
