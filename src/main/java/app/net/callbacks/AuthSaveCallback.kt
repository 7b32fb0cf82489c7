/*
 * Saves a successful auth response into the user session, then forwards it to the optional caller
 * callback; errors are logged and forwarded.
 */
package app.net.callbacks

import app.session.UserSession
import com.blankj.utilcode.util.LogUtils
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.DataAuth

class AuthSaveCallback(private val callback: HttpCallback<DataAuth>?) : HttpCallback<DataAuth>() {
    override fun onSuccess(auth: DataAuth?) {
        // A null response throws here, before anything is saved or forwarded.
        UserSession.getInstance().saveAuthInfo(auth!!)
        callback?.onSuccess(auth)
    }

    override fun onError(ex: HttpException) {
        LogUtils.d("error=" + ex.message)
        callback?.onError(ex)
    }
}
