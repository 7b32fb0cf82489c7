/*
 * Downloads a file to savePath/saveFileName, skipping the network when a file with the expected
 * MD5 is already there. Starting again stops this task's earlier download first, and cancel stops
 * and drops it; results reach the listener through ForwardingDownloadListener.
 */
package app.download

import android.content.Context
import android.text.TextUtils
import app.callback.RequestListener
import com.blankj.utilcode.util.FileUtils
import com.calnobex.framework.http.FileDownload
import java.io.File
import java.io.FileNotFoundException

internal class UpgradeTask(
    private val context: Context,
    private val downloadUrl: String,
    private val fileMd5: String,
    private val savePath: String,
    private val saveFileName: String
) {

    private var downloader: FileDownload? = null

    /**
     * 下载入口:
     * 1. 已存在且 MD5 一致 -> 直接成功
     * 2. 否则启动 FileDownload,下载完成后同样校验 MD5
     */
    fun download(listener: RequestListener?) {
        val fullPath = "$savePath/$saveFileName"
        // Stays empty when the file is missing or unreadable.
        var existingMd5 = ""
        if (File(fullPath).exists()) {
            try {
                existingMd5 = FileUtils.getFileMD5ToString(fullPath)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        }

        // Both sides are lowercased so hex case differences do not force a re-download.
        if (FileUtils.isFileExists(fullPath) && TextUtils.equals(fileMd5.lowercase(), existingMd5.lowercase())) {
            listener?.onSuccess(fullPath)
            return
        }

        // Stops any earlier transfer before starting a new one.
        downloader?.stopDownload()
        downloader = null
        downloader = FileDownload()
        downloader?.startDownload(downloadUrl, savePath, saveFileName, ForwardingDownloadListener(listener, fileMd5))
    }

    fun cancel() {
        downloader?.stopDownload()
        downloader = null
    }
}
