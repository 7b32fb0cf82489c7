/*
 * Adapts EasyHttp's ProgressDialogCallBack so a request can show an optional LoadingDialog and
 * sort failures into three outcomes. onError lets the base class run first, then routes code 401
 * to onAccessTokenInvalidate, three account codes to onKickOut with the message, and all other
 * errors to the abstract onError(HttpException) that subclasses must implement.
 */
package com.calnobex.framework.http

import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.IProgressDialog
import app.dialog.LoadingDialog

abstract class HttpCallback<T> : ProgressDialogCallBack<T> {

    constructor() : super(null)


    /**
     * With a null dialog, no IProgressDialog is passed and the display flag is false.
     */
    constructor(loadingDialog: LoadingDialog?) : super(if (loadingDialog == null) null else object : IProgressDialog {
        override fun getDialog(): LoadingDialog? {
            return loadingDialog
        }
    }, loadingDialog != null, true)


    constructor(loadingDialog: LoadingDialog, cancelable: Boolean) : super(object : IProgressDialog {
        override fun getDialog(): LoadingDialog? {

            return loadingDialog
        }
    }, true, cancelable)

    override fun onError(e: ApiException?) {

        super.onError(e)

        if (e?.code == 401) {

            onAccessTokenInvalidate()
        } else if (e?.code == 101000 || e?.code == 101002 || e?.code == 100004401) {
            // 账号被踢下线
            onKickOut(e?.message.orEmpty())
        } else {
            // The HttpException argument makes this call resolve to the abstract overload, not a
            // recursive call to this method.
            onError(HttpException(e))
        }
    }

    abstract fun onError(e: HttpException)

    /**
     * Empty defaults, so a subclass that does not override these silently ignores those cases.
     */
    open fun onAccessTokenInvalidate() {

    }

    open fun onKickOut(info: String) {

    }

    @Deprecated("")
    fun setLoading() {

    }
}
