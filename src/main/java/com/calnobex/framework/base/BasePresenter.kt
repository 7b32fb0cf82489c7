/*
 * Gives presenters a loading dialog, one HttpRequest for POST calls and a lazily created
 * CompositeDisposable that onDestroy disposes. The helpers build the final URL from the base url
 * plus query parameters before handing off to HttpRequest.
 */
package com.calnobex.framework.base

import android.content.Context
import android.net.Uri
import app.callback.LifecycleHandler
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpRequest
import app.dialog.LoadingDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.HashMap

/**
 * mvp通用封装
 */
open class BasePresenter(context: Context) : LifecycleHandler {
    val dialog: LoadingDialog
    private var disposables: CompositeDisposable? = null
    private val httpRequest: HttpRequest
    open fun addDisposable(disposable: Disposable?) {
        // Null disposables are ignored. Once onDestroy has disposed the composite, RxJava disposes
        // anything added later at once.
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        if (disposable != null) {
            disposables?.add(disposable)
        }
    }

    override fun onCreate() {}
    override fun onPause() {}
    override fun onResume() {}
    override fun onDestroy() {
        if (disposables != null && !disposables!!.isDisposed) {
            disposables?.dispose()
        }
    }

    /**
     * The Disposable returned by these helpers is not collected automatically. Pass it to
     * addDisposable so onDestroy can cancel it.
     */
    fun <T> post(url: String, params: Map<String, Any?>?, callback: HttpCallback<T>?): Disposable {
        return postWithParams(url, HashMap(0), params, callback)
    }

    fun <T> postWithParams(url: String, urlParams: Map<String, String?>, params: Map<String, Any?>?,
                           callback: HttpCallback<T>?): Disposable {
        // Keeps any query already in url and appends each urlParams entry, encoded. A base of
        // /api/list with id=7 becomes /api/list?id=7.
        val builder = Uri.parse(url).buildUpon()
        for ((key, value) in urlParams) {
            builder.appendQueryParameter(key, value)
        }
        return httpRequest.post(builder.build().toString(), params, callback)
    }

    fun <T> postFile(url: String, urlParams: Map<String, String?>, bufferData: ByteArray, fileName: String,
                     callback: HttpCallback<T>?): Disposable {
        val builder = Uri.parse(url).buildUpon()
        for ((key, value) in urlParams) {
            builder.appendQueryParameter(key, value)
        }
        // Builds the query the same way as postWithParams, but sends the raw bytes under fileName
        // through postBytes.
        return httpRequest.postBytes(builder.build().toString(), bufferData, fileName, callback)
    }

    init {
        dialog = LoadingDialog(context)
        httpRequest = HttpRequest()
    }
}
