/*
 * Turns an EasyHttp ApiException, or its absence, into a code and readable text. code falls back
 * to ERROR.UNKNOWN when no exception is given. message maps several ERROR codes to fixed English
 * text and otherwise uses the exception's own message, or an empty string. ERROR numbers its codes
 * consecutively from UNKNOWN, so each value depends on its position in that list.
 */
package com.calnobex.framework.http

import com.zhouyou.http.exception.ApiException

class HttpException(exception: ApiException?) {

    val exception = exception
    /**
     * A null exception gives 1000.
     */
    val code = exception?.code ?: ERROR.UNKNOWN

    /**
     * A getter, so it is recomputed on every read. Example: code 1002 (NETWORD_ERROR, 1000+1+1)
     * gives "network error", while 1003 (HTTP_ERROR) has no branch and falls through to the
     * exception's message.
     */
    val message get() = when (code) {
        ERROR.PARSE_ERROR -> "parse error"
        ERROR.CAST_ERROR -> "cast error"
        ERROR.NETWORD_ERROR -> "network error"
        ERROR.SSL_ERROR -> "ssl error"
        ERROR.TIMEOUT_ERROR -> "connect time out"
        ERROR.UNKNOWNHOST_ERROR -> "un know host error"
        ERROR.NULLPOINTER_EXCEPTION -> "NullPointerException"
        ERROR.NONETWORK_EXCEPTION -> "No Network"
        else -> exception?.message ?: ""
    }


    /**
     * Http请求错误的异常
     */
    object ERROR {

        /**
         * 未知错误
         */
        var UNKNOWN = 1000

        /**
         * 解析错误
         */
        var PARSE_ERROR = UNKNOWN + 1

        /**
         * 网络错误
         */
        var NETWORD_ERROR = PARSE_ERROR + 1

        /**
         * 协议出错
         */
        var HTTP_ERROR: Int = NETWORD_ERROR + 1

        /**
         * 证书出错
         */
        var SSL_ERROR: Int = HTTP_ERROR + 1

        /**
         * 连接超时
         */
        var TIMEOUT_ERROR: Int = SSL_ERROR + 1

        /**
         * 调用错误
         */
        var INVOKE_ERROR: Int = TIMEOUT_ERROR + 1

        /**
         * 类型转换错误
         */
        var CAST_ERROR: Int = INVOKE_ERROR + 1

        /**
         * 请求取消
         */
        var REQUEST_CANCEL: Int = CAST_ERROR + 1

        /**
         * 未知主机错误
         */
        var UNKNOWNHOST_ERROR: Int = REQUEST_CANCEL + 1


        /**
         * 空指针错误
         */
        var NULLPOINTER_EXCEPTION: Int = UNKNOWNHOST_ERROR + 1


        /**
         * 无网络错误
         */
        var NONETWORK_EXCEPTION: Int = NULLPOINTER_EXCEPTION + 1

    }
}
