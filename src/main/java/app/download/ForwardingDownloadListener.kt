package app.download

import app.callback.RequestListener
import com.calnobex.framework.http.HttpException

/**
 * 下载监听透传桥接,将 FileDownload 的进度回调转发给调用方
 */
internal class ForwardingDownloadListener(
    private val delegate: RequestListener?
) : RequestListener {

    override fun onStart() {
        delegate?.onStart()
    }

    override fun onProgress(current: Long, total: Long, isFinished: Boolean) {
        delegate?.onProgress(current, total, isFinished)
    }

    override fun onSuccess(path: String) {
        delegate?.onSuccess(path)
    }

    override fun onError(e: HttpException) {
        delegate?.onError(e)
    }
}
