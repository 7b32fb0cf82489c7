package app.account.net

import app.base.TextCallback
import app.device.list.MessageView
import app.dialog.LoadingDialog
import com.blankj.utilcode.util.LogUtils
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException

internal class PushSwitchCallback2(private val presenter: NotifyPresenter, private val switchState: Int, dialog: LoadingDialog) : HttpCallback<String>(dialog) {

    override fun onSuccess(data: String) {
        LogUtils.d("请求提醒开关成功:")
        (presenter.activity as MessageView?)?.onStatusChanged(switchState)
    }

    override fun onError(exception: HttpException) {
        LogUtils.d("请求提醒开关失败:" + exception.message)
        (presenter.activity as TextCallback?)?.onSuccess(exception.message)
    }

}
