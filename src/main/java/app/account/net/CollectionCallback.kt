/*
 * Handles the reply to the app-version collection request sent by
 * LoginPresenter.requestCollectionMessage; success and failure are only logged, and the loading
 * dialog is handed up to HttpCallback.
 */
package app.account.net

import app.dialog.LoadingDialog
import com.blankj.utilcode.util.LogUtils
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.DataLogin

class CollectionCallback(private val presenter: LoginPresenter, dialog: LoadingDialog) : HttpCallback<DataLogin>(dialog) {

    override fun onSuccess(login: DataLogin) {
        LogUtils.iTag("requestCollectionMessage Success")
    }

    override fun onError(exception: HttpException) {
        LogUtils.iTag("requestCollectionMessage failed")
    }
}
