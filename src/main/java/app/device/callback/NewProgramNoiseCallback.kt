/*
 * Handles the white-noise list request for the new-program screen. A non-empty result is stored in
 * the shared WhileNoiseManager and then passed to the view. An expired token drops the session and
 * repeats the fetch for the same device, and kick-out messages go to the view's error handler.
 */
package app.device.callback

import app.device.WhileNoiseManager
import app.session.UserSession
import com.blankj.utilcode.util.LogUtils
import com.calnobex.babylight.device.bean.WhileNoise
import com.calnobex.babylight.device.present.NewProgramPresenter
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import app.dialog.LoadingDialog
import java.util.ArrayList

class NewProgramNoiseCallback(
    val presenter: NewProgramPresenter,
    val deviceSn: String,
    loadingDialog: LoadingDialog
) : HttpCallback<ArrayList<WhileNoise>?>(loadingDialog) {
    override fun onSuccess(t: ArrayList<WhileNoise>?) {
        LogUtils.d("请求白噪音成功")
        // A null or empty result leaves the cached noises unchanged, but the view is still
        // notified with the raw value.
        t?.let {
            if (it.isNotEmpty()) {
                WhileNoiseManager.getInstance().setNoises(it)
            }
        }

        presenter.view?.onNoiseListLoaded(t)
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        presenter.fetchWhileNoiseList(deviceSn)
    }

    override fun onError(exception: HttpException) {
        LogUtils.d("请求白噪音失败:" + exception.message)
    }

    override fun onKickOut(message: String) {
        presenter.view?.onError(message)
    }
}
