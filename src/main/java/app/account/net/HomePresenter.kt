/*
 * Starts the home screen's requests. These cover the device list, the shadow state of each device,
 * the unread-message count, token refresh and push-token reporting. Each request goes through one
 * of four framework presenters, and a callback holds this presenter so it can reach view or issue
 * the request again. loadDeviceList leads to one updateDeviceState call per device. bindLifecycle
 * must be called so all four presenters observe the lifecycle.
 */
package app.account.net

import android.content.Context
import androidx.lifecycle.Lifecycle
import app.device.BabyLightDevice
import app.device.list.DeviceListView
import app.network.DialogHolder
import com.calnobex.babylight.intelnet.BabyPresenter
import com.calnobex.smart.net.DevicePresenter
import com.calnobex.smart.net.MessagePresenter
import com.calnobex.smart.net.UserPresenter

class HomePresenter(mView: DeviceListView, context: Context) : DialogHolder(context) {

    private val devicePresenter: DevicePresenter = DevicePresenter(context)

    private val babyPresenter: BabyPresenter = BabyPresenter(context)
    private val messagePresenter: MessagePresenter = MessagePresenter(context)
    private val userPresenter: UserPresenter = UserPresenter(context)

    var view: DeviceListView = mView


    /**
     * All four presenters are registered. Any presenter left out here would not observe the
     * screen's lifecycle.
     */
    override fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(messagePresenter)
        lifecycle.addObserver(devicePresenter)
        lifecycle.addObserver(babyPresenter)
        lifecycle.addObserver(userPresenter)
    }

    fun refreshToken() {
        // On success, the new access token is used to reconnect MQTT. The result does not reach
        // view.
        userPresenter.refreshUserToken(TokenRefreshCallback())
    }

    fun loadDeviceList() {
        devicePresenter.listBindings(DeviceListCallback(this))
    }

    fun loadUnreadCount() {
        messagePresenter.countNotices(UnreadCountCallback(this))
    }

    fun reportPushToken(token: String) {
        // Sent without a callback, so its result never reaches view.
        messagePresenter.reportPushToken(token)
    }

    fun updateDeviceState(device: BabyLightDevice) {
        // Called once per device by DeviceListCallback, and again for the same device by
        // DeviceStateCallback when the token expires.
        babyPresenter?.getDeviceShadow(device, DeviceStateCallback(this, device))
    }


}
