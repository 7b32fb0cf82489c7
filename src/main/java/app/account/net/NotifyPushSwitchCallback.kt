/*
 * Completes a push-switch change. On success the screen is told the value that was requested
 * rather than one read from the reply; on failure the error is logged and its message is passed to
 * the screen.
 */
package app.account.net

import app.dialog.LoadingDialog
import com.blankj.utilcode.util.LogUtils
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

internal class NotifyPushSwitchCallback(private val presenter: NotifyPresenter, private val switchState: Int, dialog: LoadingDialog) : HttpCallback<String>(dialog) {

    override fun onSuccess(data: String) {
        LogUtils.d("请求提醒开关成功:")
        presenter.activity.onStatusChanged(switchState)
    }

    override fun onError(exception: HttpException) {
        LogUtils.d("请求提醒开关失败:" + exception.message)
        presenter.activity.onSuccess(exception.message)
    }

}
