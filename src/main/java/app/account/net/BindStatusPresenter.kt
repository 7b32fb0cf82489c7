/*
 * Checks whether a device serial number is bound through its own DevicePresenter and passes each
 * result to a new BindStatusCallback. bindLifecycle has to be called so that DevicePresenter
 * observes the caller's lifecycle.
 */
package app.account.net

import android.content.Context
import androidx.lifecycle.Lifecycle
import app.network.DialogHolder
import app.ui.listener.ErrorView
import com.calnobex.smart.net.DevicePresenter

class BindStatusPresenter(context: Context) : DialogHolder(context) {


    /**
     * Construction throws ClassCastException unless the context implements ErrorView.
     */
    var view: ErrorView? = context as ErrorView

    private val context: Context = context
    private val devicePresenter: DevicePresenter = DevicePresenter(context)

    override fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(devicePresenter)
    }

    fun checkBindStatus(deviceSn: String) {
        devicePresenter?.checkBindStatus(deviceSn, BindStatusCallback(this, deviceSn))
    }
}
