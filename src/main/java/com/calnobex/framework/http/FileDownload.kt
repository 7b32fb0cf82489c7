/*
 * Wraps an EasyHttp download so the caller receives start, progress, completion and failure
 * through a RequestListener, with failures wrapped in HttpException. startDownload keeps the
 * returned Disposable in one field, and stopDownload disposes it and clears the field. A second
 * startDownload before stopping replaces the handle, so only the latest download can be cancelled.
 */
package com.calnobex.framework.http

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.DownloadProgressCallBack
import com.zhouyou.http.exception.ApiException
import app.callback.RequestListener
import io.reactivex.disposables.Disposable

class FileDownload {

    /**
     * Set by startDownload; null before any download and after stopDownload.
     */
    private var mDisposable: Disposable? = null


    fun startDownload(url: String, savePath: String, fileName: String, callback: RequestListener?) {
        mDisposable =
            EasyHttp.downLoad(url).apply {
                savePath(savePath)
                saveName(fileName)
            }.execute(object : DownloadProgressCallBack<String>() {
                override fun onStart() {
                    callback?.onStart()
                }

                override fun onComplete(response: String) {
                    callback?.onSuccess(response)
                }

                override fun onError(e: ApiException?) {
                    callback?.onError(HttpException(e))
                }

                override fun update(downLoadSize: Long, totalSize: Long, done: Boolean) {

                    callback?.onProgress(downLoadSize, totalSize, done)
                }
            })
    }

    fun stopDownload() {
        // Skips a handle that is already disposed; the field is cleared in either case, so a
        // repeated call does nothing.
        if (mDisposable != null && !mDisposable?.isDisposed!!) {
            mDisposable?.dispose()
        }

        mDisposable = null
    }
}
