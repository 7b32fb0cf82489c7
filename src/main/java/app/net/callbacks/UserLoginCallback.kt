/*
 * Takes the first login response and requests the user's profile with its access token, passing
 * this object to ProfileCallback, which reads its public account, password and callback to finish
 * the login.
 */
package app.net.callbacks

import app.dialog.LoadingDialog
import com.blankj.utilcode.util.LogUtils
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.DataLogin
import com.calnobex.smart.net.UserPresenter

class UserLoginCallback(
    private val presenter: UserPresenter,
    val callback: HttpCallback<DataLogin>,
    val account: String,
    val password: String,
    private val showLoading: Boolean,
    dialog: LoadingDialog?
) : HttpCallback<DataLogin>(dialog) {
    override fun onSuccess(resp: DataLogin?) {
        LogUtils.d("onSuccess")
        // Throws when the response or its token is null; showLoading is not used here.
        presenter.fetchUserDetail(resp?.access_token!!, ProfileCallback(this, resp))
    }

    /**
     * Errors from the login call itself reach the caller directly.
     */
    override fun onError(ex: HttpException) {
        LogUtils.d("error=" + ex.message)
        callback.onError(ex)
    }
}
