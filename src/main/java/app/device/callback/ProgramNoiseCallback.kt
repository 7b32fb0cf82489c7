/*
 * Loads the white-noise list for the program screen and caches a non-empty result in
 * WhileNoiseManager. It then tells the view to refresh but does not hand it the list. Token expiry
 * drops the session and repeats the fetch for the same device.
 */
package app.device.callback

import app.device.WhileNoiseManager
import app.dialog.LoadingDialog
import app.session.UserSession
import com.blankj.utilcode.util.LogUtils
import com.calnobex.babylight.device.bean.WhileNoise
import com.calnobex.babylight.device.present.ProgramPresenter
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import java.util.ArrayList

class ProgramNoiseCallback(
    val presenter: ProgramPresenter,
    val deviceSn: String,
    loadingDialog: LoadingDialog
) : HttpCallback<ArrayList<WhileNoise>?>(loadingDialog) {
    override fun onSuccess(t: ArrayList<WhileNoise>?) {
        LogUtils.d("请求白噪音成功")
        t?.let {
            if (it.isNotEmpty()) {
                WhileNoiseManager.getInstance().setNoises(it)
            }
        }

        presenter.view?.onNoiseListLoaded()
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        presenter.fetchWhileNoiseList(deviceSn)
    }

    /**
     * Failures are only logged and the view gets no callback, so the noises cached before stay in
     * use.
     */
    override fun onError(exception: HttpException) {
        LogUtils.d("请求白噪音失败:" + exception.message)
    }

    override fun onKickOut(message: String) {
        presenter.view?.onError(message)
    }
}
