/*
 * View contract that adds a callback for HTTP request errors to TextCallback.
 */
package app.ui.listener

import app.base.TextCallback
import com.calnobex.framework.http.HttpException

interface ErrorView : TextCallback {

    /**
     * 请求错误
     */
    fun showHttpError(error: HttpException)
}
