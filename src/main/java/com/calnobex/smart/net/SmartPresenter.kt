/*
 * Base presenter that sends requests only once a network check and a token step have passed. User
 * requests go through ensureAccessToken, which passes the session's access token to a wrapper
 * callback, or first posts a refresh to /oauth/refresh-token when the token is invalid. Public
 * requests go through getAuthToken and resolveAuth, which reuse the cached client token from
 * UserSession while it is unexpired, or else post client credentials to /oauth/login. The wrapper
 * callbacks receive this presenter along with the api and payload. Session and configuration are
 * read from the UserSession and AppConfig singletons.
 */
package com.calnobex.smart.net

import android.content.Context
import app.device2.DateFormatter
import app.net.callbacks.AuthSaveCallback
import app.net.callbacks.AccessTokenRequestCallback
import app.net.callbacks.AccessTokenUploadCallback
import app.net.callbacks.RefreshTokenCallback
import app.net.callbacks.ClientTokenRequestCallback
import app.config2.AppConfig
import app.session.UserSession
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.utils.Utils
import com.calnobex.framework.base.BasePresenter
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.CommonAuthInfo
import com.calnobex.smart.bean.DataAuth
import com.calnobex.smart.bean.DataLogin
import io.reactivex.disposables.Disposable

open class SmartPresenter(context: Context) : BasePresenter(context) {

     val context: Context = context


    /** Sends a request that needs the user's access token. */
    fun <T> fetchWithAuth(api: String, params: Map<String, Any?>?, callback: HttpCallback<T>?) {
        if (!isNetworkAvailable) {
            callback?.onError(HttpException(ApiException(Throwable(), HttpException.ERROR.NONETWORK_EXCEPTION)))
            return
        }
        ensureAccessToken(false, AccessTokenRequestCallback(this, callback, api, params))
    }

    /** Sends a request that only needs the client token. */
    fun <T> fetchPublic(api: String, params: Map<String, Any?>?, callback: HttpCallback<T>?) {
        if (!isNetworkAvailable) {
            callback?.onError(HttpException(ApiException(Throwable(), HttpException.ERROR.NONETWORK_EXCEPTION)))
            return
        }
        // The client token from getAuthToken, cached or fresh, reaches ClientTokenRequestCallback,
        // which also holds the caller's api, params and callback.
        getAuthToken(ClientTokenRequestCallback(this, callback,api, params))
    }

    /** Common headers: optional access token, timestamp and language. */
    fun buildHeaders(token: String?): Map<String, String> {
        val headers = mutableMapOf<String, String>()
        // A null token leaves out the access_token header entirely, as refreshToken does.
        token?.let { headers["access_token"] = it }
        // The stamp is taken per call, so each request gets the time at which its headers were
        // built.
        headers["timeStamp"] = DateFormatter.formatCompactStamp(System.currentTimeMillis())
        headers["lang"] = AppConfig.instance.language
        return headers
    }

    /** Gets the client token from the cache, or requests a new one. */
    fun getAuthToken(callback: HttpCallback<DataAuth>?) {
        // Only five fields are copied; a missing authInfo becomes null, which makes resolveAuth
        // request a new client token.
        val authInfo = UserSession.instance.authInfo
        val authInfoVO = authInfo?.let {
            CommonAuthInfo().apply {
                host = it.host
                authAccessToken = it.authAccessToken
                authExpiresIn = it.authExpiresIn
                authStartTime = it.authStartTime
                createTime = it.createTime
            }
        }
        resolveAuth(authInfoVO, callback)
    }

    /** Refreshes the user token with the saved refresh token. */
    fun refreshUserToken(callback: HttpCallback<DataLogin>?) {
        val userInfo = UserSession.instance.currentUser
        // With no current user there is no refresh token, so the callback fails at once.
        if (userInfo != null) {
            refreshToken(userInfo.refresh_token, callback)
        } else {
            callback?.onError(HttpException(null))
        }
    }

    /**
     * Same gating as fetchWithAuth, but the bytes and file name are held by
     * AccessTokenUploadCallback instead of a parameter map.
     */
    fun <T> uploadFile(
        api: String,
        fileByte: ByteArray,
        fileName: String,
        callback: HttpCallback<T>?
    ) {
        if (!isNetworkAvailable) {
            callback?.onError(HttpException(ApiException(Throwable(), HttpException.ERROR.NONETWORK_EXCEPTION)))
            return
        }
        ensureAccessToken(
            false,
            AccessTokenUploadCallback(
                this,
                callback,
                api,
                fileByte,
                fileName
            )
        )
    }


    /** Passes on the current access token; an invalid one is refreshed first unless skipRefresh is set. */
    fun ensureAccessToken(
        skipRefresh: Boolean,
        callback: HttpCallback<DataLogin>
    ) {
        val user = UserSession.instance.currentUser
        // Without a session user there is no token to pass or refresh, so the callback fails with
        // a null cause.
        if (user == null) {
            callback.onError(HttpException(null))
            return
        }
        // With skipRefresh true an invalid token is still passed on unchanged; only when it is
        // false does the refresh request run and the callback wait for its result.
        if (user.isTokenInvalid() && !skipRefresh) {
            refreshToken(user.refresh_token, callback)
        } else {
            callback.onSuccess(DataLogin(user.accessToken))
        }
    }


    /**
     * The result of Utils.isNetworkAvailable for the presenter's context.
     */
    val isNetworkAvailable: Boolean
        get() = context == null || Utils.isNetworkAvailable(
            context
        )


    /** Lets the request callbacks post a file. */
     fun sendFileRequest(
        api: String,
        headers: Map<String, String>,
        fileByte: ByteArray,
        fileName: String,
        callback: HttpCallback<*>?
    ): Disposable? {
        return postFile(api, headers, fileByte, fileName, callback)
    }

    /** Lets the request callbacks post parameters. */
     fun sendRequest(
        api: String,
        headers: Map<String, String>,
        params: Map<String, Any?>?,
        callback: HttpCallback<*>?
    ): Disposable? {
        return postWithParams(api, headers, params, callback)
    }

    /**
     * Without a network the callback fails and nothing is posted.
     */
    fun refreshToken(
        refreshToken: String?,
        callback: HttpCallback<DataLogin>?
    ) {

        if (!isNetworkAvailable) {
            callback?.onError(HttpException(ApiException(Throwable(), HttpException.ERROR.NONETWORK_EXCEPTION)))
            return
        }

        // Refresh-token grant: the app's client credentials and scope plus the saved refresh
        // token, which may be null.
        val params = mapOf<String, String?>(
            "client_id" to AppConfig.instance.clientId ,
            "client_secret" to AppConfig.instance.clientSecret ,
            "scope" to AppConfig.instance.scope,
            "grant_type" to "refresh_token",
            "refresh_token" to refreshToken
        )

        // The refresh callback is wrapped in RefreshTokenCallback, and the returned Disposable is
        // passed to addDisposable.
        addDisposable(
            postWithParams(
                "/oauth/refresh-token",
                buildHeaders(null),
                params,
                RefreshTokenCallback(callback)
            )
        )
    }



    /** Uses the cached client token while it is still valid, else requests a new one. */
    fun resolveAuth(info: CommonAuthInfo?, callback: HttpCallback<DataAuth>?) {
        if (info == null) {
            requestClientToken(callback)
            return
        }
        // An expiry of 0 counts as no usable cache. Times are in seconds: with authStartTime 1000
        // and authExpiresIn 7200, now 5000 gives 4000 < 7200 and reuses the token, while now 9000
        // gives 8000 and requests a new one.
        if (info.authExpiresIn != 0L) {
            val now = System.currentTimeMillis() / 1000
            if (now - info.authStartTime < info.authExpiresIn) {
                val auth = DataAuth().apply {
                    access_token = info.authAccessToken
                    expires_in = info.authExpiresIn.toString()
                }
                callback?.onSuccess(auth)
            } else requestClientToken(callback)
        } else requestClientToken(callback)
    }

    /**
     * Fails at once without a network; otherwise it posts a client_credentials grant.
     */
    fun requestClientToken(callback: HttpCallback<DataAuth>?) {

        if (!isNetworkAvailable) {
            callback?.onError(HttpException(ApiException(Throwable(), HttpException.ERROR.NONETWORK_EXCEPTION)))
            return
        }

        val params = mapOf<String, String>(
            "client_id" to AppConfig.instance.clientId ,
            "client_secret" to AppConfig.instance.clientSecret ,
            "scope" to AppConfig.instance.scope,
            "grant_type" to "client_credentials"

    )
        // Unlike refreshToken, this uses post without custom headers, and the result is wrapped in
        // AuthSaveCallback.
        addDisposable(
            post(
                "/oauth/login",
                params,
                AuthSaveCallback(callback)
            )
        )
    }
}
