/*
 * Sends EasyHttp GET and POST requests and hands each response to an HttpCallback through a
 * CallBackProxy that expects the body wrapped in HttpResponse<T>, so the callback receives T.
 * Every method returns the request's Disposable for cancelling. get sends the map as request
 * parameters, post serializes the map to a JSON body with fastjson, and the two upload methods
 * send a part named "file".
 */
package com.calnobex.framework.http

import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.CallBackProxy
import com.alibaba.fastjson.JSON
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import java.io.File

class HttpRequest {

    fun <T> get(url: String, params: Map<String, String>, callback: HttpCallback<T>?): Disposable {
        val call = EasyHttp.get(url).apply {
            params(params)
        }
        return call.execute(object : CallBackProxy<HttpResponse<T>, T>(callback) {})
    }

    fun <T> post(url: String, map: Map<String, Any?>?, callback: HttpCallback<T>?): Disposable {
        val call = EasyHttp.post(url).apply {
            upJson(JSON.toJSONString(map))
        }
        return call.execute(object : CallBackProxy<HttpResponse<T>, T>(callback) {})
    }

    fun <T> postBytes(url: String, bytes: ByteArray, fileName: String, callback: HttpCallback<T>?): Disposable {
        val call = EasyHttp.post(url).apply {
            params("file", bytes, fileName, null)
        }
        return call.execute(object : CallBackProxy<HttpResponse<T>, T>(callback) {})
    }

    fun <T> postFile(url: String, file: File, callback: HttpCallback<T>?): Disposable {
        val call = EasyHttp.post(url).apply {
            // The uploaded file name is taken from the local file's name.
            params("file", file, file.name, MediaType.parse("multipart/form-data"), null)
        }
        return call.execute(object : CallBackProxy<HttpResponse<T>, T>(callback) {})
    }
}
