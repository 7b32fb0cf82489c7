/*
 * Passes a device state fetched through BabyDevicePresenter.fetchShadow to the presenter's view,
 * which can receive null because the result type is nullable. After an invalid token the session
 * is expired and fetchShadow runs again for the same serial.
 */
package app.device.callback

import app.session.UserSession
import com.calnobex.babylight.device.present.BabyDevicePresenter
import com.calnobex.babylight.intelnet.response.data.DataDeviceState
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class DeviceStateCallback(private val presenter: BabyDevicePresenter,private val deviceSn:String) : HttpCallback<DataDeviceState>(){
    override fun onSuccess(result: DataDeviceState?) {
        presenter.view?.onDeviceStateLoaded(result)
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        presenter.fetchShadow(deviceSn)
    }

    override fun onError(e: HttpException) {
        presenter.view?.onSuccess(e.message)
    }

    override fun onKickOut(msg: String) {
        presenter.view?.onError(msg)
    }

}
