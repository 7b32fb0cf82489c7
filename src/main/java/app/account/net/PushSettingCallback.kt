/*
 * Reads the base settings for NotifyPresenter and passes the returned pushSwitch value to the
 * activity's onStatusChanged. If the request fails, the error message goes to showMessage. Only
 * success and error are overridden.
 */
package app.account.net

import app.dialog.LoadingDialog
import com.blankj.utilcode.util.LogUtils
import com.calnobex.babylight.intelnet.response.data.DataSetting
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class PushSettingCallback(presenter: NotifyPresenter, dialog: LoadingDialog) :
    HttpCallback<DataSetting>(dialog) {

    private val presenter: NotifyPresenter = presenter
    override fun onSuccess(t: DataSetting) {
        LogUtils.d("获取提醒状态成功:" + t.pushSwitch)
        presenter.activity?.onStatusChanged(t.pushSwitch)
    }

    override fun onError(e: HttpException) {
        LogUtils.d("获取提醒状态失败:" + e.message)
        presenter.activity?.showMessage(e.message)
    }
}
