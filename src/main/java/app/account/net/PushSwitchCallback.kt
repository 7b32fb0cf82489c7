/*
 * Handles the reply to PushSettingPresenter.setPushSwitch. On success it shows the value that was
 * requested, and on error it passes the message to the view's onSuccess(String).
 */
package app.account.net

import app.dialog.LoadingDialog
import com.blankj.utilcode.util.LogUtils
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

class PushSwitchCallback(
    presenter: PushSettingPresenter,
    setting: Int,
    dialog: LoadingDialog
) : HttpCallback<String>(dialog) {

    private val presenter: PushSettingPresenter = presenter
    /**
     * The success reply is not read, so the view receives this requested value. For a request of
     * 1, showPushSwitch(1) is called.
     */
    private val switchValue: Int = setting
    override fun onSuccess(t: String) {
        LogUtils.d("请求提醒开关成功:")
        presenter.view?.showPushSwitch(switchValue)
    }

    override fun onError(e: HttpException) {
        LogUtils.d("请求提醒开关失败:" + e.message)
        presenter.view?.onSuccess(e.message)
    }
}
