/*
 * Callback for a request whose success carries no data; failures carry an HttpException.
 */
package app.base

import com.calnobex.framework.http.HttpException

interface RequestCallback {
    fun onSuccess()

    fun onFailure(e: HttpException)
}
