/*
 * User-account operations built on SmartPresenter; each method builds a parameter map and picks a
 * route. Calls that need a logged-in user go through fetchWithAuth: logout, nickname and profile
 * updates, password change and the version report. E-mail code sending, registration and reset by
 * code go through fetchPublic. login posts a password grant straight to /oauth/login, and
 * fetchUserDetail posts straight to /users/detail with the token it is given. Every password is
 * passed through PasswordUtils.encode before it enters a parameter map.
 */
package com.calnobex.smart.net

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import app.base.App
import app.device2.DeviceInfo
import app.core.common.device.PasswordUtils
import app.net.callbacks.UserLoginCallback
import app.config2.AppConfig
import com.zhouyou.http.exception.ApiException
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.DataLogin
import com.calnobex.smart.bean.DataProfile
import java.util.Locale
import java.util.TimeZone

class UserPresenter(context: Context) : SmartPresenter(context) {

    /**
     * No network check or token refresh happens here; the given token goes into the headers as is,
     * and null sends none.
     */
    fun fetchUserDetail(
        accessToken: String?,
        callback: HttpCallback<DataProfile>?
    ) {
        addDisposable(
            postWithParams(
                "/users/detail",
                buildHeaders(accessToken),
                null,
                callback
            )
        )
    }


    fun <T> sendForgetPasswordCode(email: String, callback: HttpCallback<T>) {
        val params = mutableMapOf<String, Any>("email" to email)
        fetchPublic("users/forget-password-send-email-code", params, callback)
    }


    fun <T> sendRegisterCode(
        email: String,
        callback: HttpCallback<T>
    ) {
        val params = mutableMapOf<String, Any>("email" to email)
        fetchPublic("users/send-register-email-verify-code", params, callback)
    }


    fun <T> logout(callback: HttpCallback<T>) {
        fetchWithAuth("oauth/logout", null, callback)
    }

    fun login(
        email: String,
        password: String,
        callback: HttpCallback<DataLogin>,
        showLoading: Boolean
    ) {

        // login does its own network check because it posts directly instead of going through
        // fetchPublic or fetchWithAuth.
        if (!isNetworkAvailable) {
            callback.onError(HttpException(ApiException(Throwable(), HttpException.ERROR.NONETWORK_EXCEPTION)))
            return
        }

        // Only the encoded form is sent; the plain password is handed to UserLoginCallback below.
        val encodedPwd = PasswordUtils.encode(password)
        // Password grant that carries the app's client credentials and scope, the device id from
        // DeviceInfo, and the e-mail.
        val params = mapOf<String, String>(
            "client_id" to AppConfig.instance.clientId ,
            "client_secret" to AppConfig.instance.clientSecret ,
            "scope" to AppConfig.instance.scope,
            "grant_type" to "password",
            "auth_type" to "email_password",
            "imei" to DeviceInfo.getDeviceId(App.getInstance()),
            "email" to email,
            "password" to encodedPwd
        )

        // The presenter's dialog is handed over only when showLoading is true; otherwise the
        // callback gets null.
        val userCallback = UserLoginCallback(
            this@UserPresenter,
            callback,
            email,
            password,
            showLoading,
            if (showLoading) dialog else null
        )

        addDisposable(
            postWithParams(
                "/oauth/login",
                buildHeaders(null),
                params,
                userCallback
            )
        )
    }


    fun <T> updateNickname(nickname: String, callback: HttpCallback<T>) {

        val params = HashMap<String, Any>()
        params["nickname"] = nickname
        fetchWithAuth(
            "users/update",
            params,
            callback
        )
    }

    /** Reports the device, OS, app version and locale to the server. */
    fun <T> collectAppVersion(callback: HttpCallback<T>) {

        // The !! throws if App.getInstance() returns null, so this needs a running application
        // instance.
        val context: Context = App.getInstance()!!
        val configuration: Configuration = context.resources.configuration
        val locale: Locale = configuration.locale
        val phoneInfo = HashMap<String, String>()
        phoneInfo["brand"] = Build.BRAND
        phoneInfo["model"] = Build.MODEL
        phoneInfo["osversion"] = Build.VERSION.RELEASE
        phoneInfo["sdkversion"] = Build.VERSION.SDK_INT.toString()
        phoneInfo["language"] = locale.language
        phoneInfo["appversion"] = DeviceInfo.getVersionName(App.getInstance())
        // getOffset gives the offset from UTC in milliseconds at this instant, daylight saving
        // included; for UTC+8 it yields "28800000".
        phoneInfo["timezone"] = TimeZone.getDefault()
            .getOffset(System.currentTimeMillis()).toString()
        phoneInfo["country"] = locale.country

        val params = HashMap<String, Any>()
        // The device fields travel as one nested map under the phoneInfo key.
        params["phoneInfo"] = phoneInfo
        fetchWithAuth("/users/collectAppVersion", params, callback)
    }

    /**
     * Registers a user with e-mail and password.
     *
     * @param email      user's e-mail address
     * @param password   plain password, encoded before sending
     * @param verifyCode e-mail verification code
     * @param nickname   user's nickname
     * @param callback   request callback
     */
    fun <T> registerByEmail(
        email: String?, password: String,
        verifyCode: String, nickname: String?,
        callback: HttpCallback<T>
    ) {
        // The !! on email and nickname throws before any request if either is null.
        val params = mutableMapOf<String, Any>()
            .apply {
                put("email", email!!)
                put("password", PasswordUtils.encode(password))
                put("verifyCode", verifyCode)
                put("nickname", nickname!!)
            }
        fetchPublic("users/email-password-register", params, callback)
    }


    fun <T> changePassword(oldPassword: String, newPassword: String, callback: HttpCallback<T>) {
        val params = mutableMapOf<String, Any>(
            "oldPassword" to PasswordUtils.encode(oldPassword),
            "newPassword" to PasswordUtils.encode(newPassword),
        )
        fetchWithAuth("users/change-password", params, callback)
    }


    fun <T> updatePasswordByEmailCode(
        email: String?, newPassword: String,
        verifyCode: String, callback: HttpCallback<T>
    ) {
        // A null email throws at the !! before fetchPublic is reached.
        val params = mutableMapOf<String, Any>(
            "email" to email!!,
            "password" to PasswordUtils.encode(newPassword),
            "verifyCode" to verifyCode
        )
        fetchPublic("users/update-password-by-email-code", params, callback)
    }

    fun <T> updateProfile(
        params: Map<String, Any>?,
        callback: HttpCallback<T>
    ) {
        // params is passed through unchanged, null included.
        fetchWithAuth("users/update", params, callback)
    }


    companion object {
        /** Lets the login callback load the user's details. */
        @JvmStatic
        fun fetchUserDetailStatic(
            presenter: UserPresenter,
            accessToken: String?,
            callback: HttpCallback<DataProfile>?
        ) {
            presenter.fetchUserDetail(accessToken, callback)
        }
    }
}
