/*
 * Completes a feedback submission: on success it makes sure a picture directory under external
 * storage exists, then passes the server's string to the caller. When the access token is refused
 * it expires the session and submits the same paths and text again, while errors and kick-outs go
 * to the caller unchanged.
 */
package app.net.callbacks

import android.os.Environment
import com.blankj.utilcode.util.FileUtils
import app.dialog.LoadingDialog
import app.session.UserSession
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.net.FeedBackPresenter
import java.util.Locale

class FeedbackSubmitCallback(
    private val presenter: FeedBackPresenter,
    private val callback: HttpCallback<String>,
    private val paths: Array<String>,
    private val content: String,
    private val contact: String,
    private val email: String?,
    dialog: LoadingDialog
) : HttpCallback<String>(dialog) {
    override fun onSuccess(data: String) {
        val locale = Locale.getDefault()
        val dirpath = String.format(locale, "%s/acme/babylight/pic/", Environment.getExternalStorageDirectory().absolutePath)
        // The directory is created, or kept if it is already there, before success is reported to
        // the caller.
        FileUtils.createOrExistsDir(dirpath)
        callback.onSuccess(data)
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        presenter.submitWithImageList(paths, content, contact, email, callback)
    }

    override fun onError(ex: HttpException) {
        callback.onError(ex)
    }

    override fun onKickOut(reason: String) {
        callback.onKickOut(reason)
    }
}
