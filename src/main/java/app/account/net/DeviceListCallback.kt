/*
 * Handles the device-list reply for HomePresenter. The devices are handed to DeviceManager and
 * then read back from it. For each device, a state request is started and its serial number is
 * collected. The serial numbers go to MqttTopicManager as topics, and the list goes to the view.
 * An expired token expires the session and reloads the list.
 */
package app.account.net

import app.device.BabyLightDevice
import app.device.DeviceManager
import app.mqtt.MqttTopicManager
import app.session.UserSession
import com.blankj.utilcode.util.LogUtils
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class DeviceListCallback(private val presenter: HomePresenter) :
    HttpCallback<ArrayList<BabyLightDevice>>() {

    override fun onSuccess(devices: ArrayList<BabyLightDevice>) {
        LogUtils.d("请求设备列表成功")
        DeviceManager.getInstance().updateDevices(devices)
        // The list read back from DeviceManager is used from here on, so the view and the topics
        // follow what DeviceManager keeps rather than the raw response.
        val boundDevices: ArrayList<BabyLightDevice>? = DeviceManager.getInstance().mDevices
        val subTopics = ArrayList<String>()
        // For a null or empty list, no state requests are made, an empty topic list is still set
        // and showDevices receives the null or empty value.
        if (boundDevices != null && !boundDevices.isEmpty()) {
            for (device in boundDevices) {
                // Each device starts its own DeviceStateCallback request, so a response with n
                // devices sends n shadow requests.
                presenter.updateDeviceState(device)
                subTopics.add(device.deviceSn)
            }
        }
        MqttTopicManager.getInstance().setTopicList(subTopics)
        presenter.view?.showDevices(boundDevices)
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        presenter.loadDeviceList()
    }

    override fun onError(e: HttpException) {
        LogUtils.d("请求设备列表失败:" + e.message)
        presenter.view?.showLoadError(e.message)
    }

    override fun onKickOut(message: String) {
        presenter.view?.onError(message)
    }
}
