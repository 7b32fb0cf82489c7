/*
 * Reads the base settings for PushSettingPresenter and shows the returned pushSwitch value on its
 * view, if set. If the request fails, the error is logged and its message goes to showError.
 */
package app.account.net

import app.dialog.LoadingDialog
import com.blankj.utilcode.util.LogUtils
import com.calnobex.babylight.intelnet.response.data.DataSetting
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class PushStatusCallback(presenter: PushSettingPresenter, dialog: LoadingDialog) :
    HttpCallback<DataSetting>(dialog) {

    private val presenter: PushSettingPresenter = presenter
    override fun onSuccess(t: DataSetting) {
        LogUtils.d("获取提醒状态成功:" + t.pushSwitch)
        presenter.view?.showPushSwitch(t.pushSwitch)
    }

    override fun onError(e: HttpException) {
        LogUtils.d("获取提醒状态失败:" + e.message)
        presenter.view?.showError(e.message)
    }
}
