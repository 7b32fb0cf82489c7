package app.user.presenter

import androidx.lifecycle.Lifecycle as f_2
import android.content.Context
import app.network.DialogHolder
import app.user.listener.ShareDeviceView
import com.calnobex.smart.net.DevicePresenter

class DeviceListPresenter(context: Context) : DialogHolder(context) {
	/**
	 * The context must implement ShareDeviceView and, for the error paths, TextCallback.
	 */
	var view: ShareDeviceView
	internal var devicePresenter: DevicePresenter

	init {
		view = context as ShareDeviceView
		devicePresenter = DevicePresenter(context)
	}

	override fun bindLifecycle(lifecycle: f_2) {
		lifecycle.addObserver(devicePresenter)
	}

	/**
	 * Lists devices shared with this user.
	 */
	fun loadDevices() {
		devicePresenter?.listSharedToMe(DeviceListCallback(this, dialog))
	}

	/**
	 * Lists devices this user shares with others.
	 */
	fun refreshDevices() {
		devicePresenter?.listSharedFromMe(DeviceListRefreshCallback(this, dialog))
	}
}
