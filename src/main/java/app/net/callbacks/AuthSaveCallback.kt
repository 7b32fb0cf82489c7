package app.net.callbacks

import app.session.UserSession
import com.blankj.utilcode.util.LogUtils
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.DataAuth

/**
 * Stores the returned auth in the session before forwarding it; the callback may be null.
 */
class AuthSaveCallback(private val callback: HttpCallback<DataAuth>?) : HttpCallback<DataAuth>() {
    override fun onSuccess(auth: DataAuth?) {
        val session = UserSession.getInstance()
        // Throws when the response body is null.
        session.saveAuthInfo(auth!!)
        callback?.onSuccess(auth)
    }

    override fun onError(ex: HttpException) {
        LogUtils.d("error=" + ex.message)
        callback?.onError(ex)
    }
}
