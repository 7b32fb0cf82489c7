/*
 * Runs one step of a feedback image upload chain through the presenter's shared imageUris and
 * imagePaths lists: each success records its file URL, starts another upload while imageUris still
 * has entries, and submits all collected paths with the feedback text once imageUris is empty.
 */
package app.net.callbacks

import android.net.Uri
import app.dialog.LoadingDialog
import app.session.UserSession
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.DataFile
import com.calnobex.smart.net.FeedBackPresenter

class FeedbackImageCallback(
    private val presenter: FeedBackPresenter,
    private val callback: HttpCallback<String>,
    private val content: String,
    private val contact: String,
    private val email: String?,
    private val imageRef: Uri,
    dialog: LoadingDialog
) : HttpCallback<DataFile>(dialog) {
    override fun onSuccess(resp: DataFile?) {
        resp?.let { presenter.imagePaths.add(it.fileUrl) }
        // A null response adds no path but still moves the chain on to the next upload or the
        // submit.
        if (presenter.imageUris.size <= 0) {
            presenter.submitWithImageList(presenter.imagePaths.toTypedArray(), content, contact, email, callback)
        } else {
            presenter.uploadImage(content, contact, email, callback)
        }
    }

    override fun onAccessTokenInvalidate() {
        UserSession.getInstance().expireSession()
        presenter.imageUris.add(0, imageRef)
        presenter.uploadImage(content, contact, email, callback)
    }

    override fun onError(ex: HttpException) {
        callback.onError(ex)
    }

    override fun onKickOut(reason: String) {
        callback.onKickOut(reason)
    }
}
