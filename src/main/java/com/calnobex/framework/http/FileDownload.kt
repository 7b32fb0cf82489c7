package com.calnobex.framework.http

import c.i.a.a_2
import c.i.a.d.c_2
import app.callback.RequestListener
import io.reactivex.disposables.Disposable

/**
 * Holds the Disposable of the latest startDownload so stopDownload can cancel it.
 */
class FileDownload {

    private var mDisposable: Disposable? = null


    fun startDownload(url: String, savePath: String, fileName: String, callback: RequestListener<String>?) {
        mDisposable =
            a_2.a(url).apply {
                b(savePath)
                a(fileName)
            }.a(object : c_2<String>() {
                override fun onStart() {
                    callback?.onStart()
                }

                override fun onComplete(response: String?) {
                    callback?.onSuccess(response)
                }

                override fun onError(e: c.i.a.f.a_2?) {
                    callback?.onError(HttpException(e))
                }

                override fun update(downLoadSize: Long, totalSize: Long, done: Boolean) {

                    callback?.onProgress(downLoadSize, totalSize, done)
                }
            })
    }

    fun stopDownload() {
        // Disposes only when not already disposed; the field is cleared either way, so a second
        // stop does nothing.
        if (mDisposable != null && !mDisposable?.isDisposed!!) {
            mDisposable?.dispose()
        }

        mDisposable = null
    }
}
