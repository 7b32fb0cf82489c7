/*
 * Callback for a request that reports start, progress, a string result or an error.
 */
package app.callback

import com.calnobex.framework.http.HttpException

interface RequestListener {
    fun onProgress(progress: Long, total: Long, done: Boolean)

    fun onError(e: HttpException)

    fun onSuccess(result: String)

    fun onStart()
}
