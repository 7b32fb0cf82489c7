/*
 * Sits between FileDownload and the caller's listener: start, progress and error pass through
 * unchanged, and only success is gated on the hash check.
 */
package app.download

import app.callback.RequestListener
import com.blankj.utilcode.util.FileUtils
import com.calnobex.framework.http.HttpException

/**
 * 下载监听透传桥接,将 FileDownload 的进度回调转发给调用方;下载完成的文件与 fileMd5 不一致时按失败转发
 */
internal class ForwardingDownloadListener(
    private val delegate: RequestListener?,
    private val fileMd5: String
) : RequestListener {

    override fun onStart() {
        delegate?.onStart()
    }

    override fun onProgress(current: Long, total: Long, isFinished: Boolean) {
        delegate?.onProgress(current, total, isFinished)
    }

    override fun onSuccess(path: String) {
        // On mismatch the delegate gets onError with an HttpException built from null, and the
        // file stays on disk.
        if (fileMd5.equals(FileUtils.getFileMD5ToString(path), ignoreCase = true)) delegate?.onSuccess(path)
        else delegate?.onError(HttpException(null))
    }

    override fun onError(e: HttpException) {
        delegate?.onError(e)
    }
}
