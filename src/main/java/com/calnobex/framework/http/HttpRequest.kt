package com.calnobex.framework.http

import c.i.a.a_2
import c.i.a.d.b_2
import com.alibaba.fastjson.JSON
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import java.io.File

class HttpRequest {

    /**
     * Each method returns the Disposable so the caller can cancel the request; callback may be
     * null.
     */
    fun <T> get(url: String, params: Map<String, String>, callback: HttpCallback<T>?): Disposable {
        val call = a_2.b(url).apply {
            a(params)
        }
        return call.a(object : b_2<T>(callback) {})
    }

    fun <T> post(url: String, map: Map<String, Any>?, callback: HttpCallback<T>?): Disposable {
        val call = a_2.c(url).apply {
            // The body is the fastjson text of the map, so a null map is sent as null.
            a(JSON.toJSONString(map))
        }
        return call.a(object : b_2<T>(callback) {})
    }

    fun <T> postBytes(url: String, bytes: ByteArray, fileName: String, callback: HttpCallback<T>?): Disposable {
        val call = a_2.c(url).apply {
            // Uploads go under the form field "file"; postFile sends the file's own name.
            a("file", bytes, fileName, null)
        }
        return call.a(object : b_2<T>(callback) {})
    }

    fun <T> postFile(url: String, file: File, callback: HttpCallback<T>?): Disposable {
        val call = a_2.c(url).apply {
            a("file", file, file.name, MediaType.parse("multipart/form-data"), null)
        }
        return call.a(object : b_2<T>(callback) {})
    }
}
