/*
 * Connects a sharing screen, passed as the Context, to a DevicePresenter. checkShareReceiver looks
 * up a receiver and addShare creates the share. Each passes a callback that reports to view and
 * calls the same method again after an invalid token.
 */
package app.device.callback

import androidx.lifecycle.Lifecycle
import android.content.Context
import app.device.listeners.ShareUserView
import app.network.DialogHolder
import com.calnobex.smart.net.DevicePresenter

class DeviceSharePageController(context: Context) : DialogHolder(context) {
    var view: ShareUserView? = null
        private set
    var devicePresenter: DevicePresenter? = null
        private set

    init {
        // The context must implement ShareUserView, or this cast throws ClassCastException.
        view = context as ShareUserView
        devicePresenter = DevicePresenter(context)
    }

    override fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(devicePresenter!!)
    }

    fun checkShareReceiver(deviceSn: String, receiverName: String) {
        devicePresenter?.checkShareReceiver(deviceSn,receiverName,ShareReceiverCallback(this,deviceSn,receiverName,dialog))
    }

    fun addShare(deviceSn: String, receiverName: String) {
        devicePresenter?.addShare(deviceSn,receiverName,AddShareCallback(this,deviceSn,receiverName,dialog))
    }

}
