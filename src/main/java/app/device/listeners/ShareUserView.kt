/*
 * View callbacks for loading a shared user; errors arrive as the raw HttpException.
 */
package app.device.listeners

import app.base.TextCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.DataShareUser

interface ShareUserView : TextCallback {

    fun onShareUserLoaded(sharedUser: DataShareUser?)

    fun onShareError(e: HttpException)
}
