/* Part of the RxEasyHttp stand-in (see com.zhouyou.http.EasyHttp): a failed request, with its code. */
package com.zhouyou.http.exception;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public class ApiException extends Exception {

    /** Local codes: 1000 unknown, 1001 parse ... 1010 null pointer; HTTP and server codes as they come. */
    public static final class ERROR {
        public static final int UNKNOWN = 1000;
        public static final int PARSE_ERROR = 1001;
        public static final int NETWORD_ERROR = 1002;
        public static final int SSL_ERROR = 1004;
        public static final int TIMEOUT_ERROR = 1005;
        public static final int CAST_ERROR = 1007;
        public static final int UNKNOWNHOST_ERROR = 1009;
        public static final int NULLPOINTER_EXCEPTION = 1010;
    }

    private final int code;
    private final String message;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        this.message = throwable.getMessage();
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /** Sorts a failure of the transport or of the parsing into its code. */
    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        int code = ERROR.UNKNOWN;
        if (e instanceof JsonParseException || e instanceof IllegalStateException) {
            code = ERROR.PARSE_ERROR;
        } else if (e instanceof ConnectException) {
            code = ERROR.NETWORD_ERROR;
        } else if (e instanceof SSLException) {
            code = ERROR.SSL_ERROR;
        } else if (e instanceof SocketTimeoutException) {
            code = ERROR.TIMEOUT_ERROR;
        } else if (e instanceof ClassCastException) {
            code = ERROR.CAST_ERROR;
        } else if (e instanceof UnknownHostException) {
            code = ERROR.UNKNOWNHOST_ERROR;
        } else if (e instanceof NullPointerException) {
            code = ERROR.NULLPOINTER_EXCEPTION;
        }
        return new ApiException(e, code);
    }
}
