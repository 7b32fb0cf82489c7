package com.calnobex.smart.bean

/**
 * The signed-in user, kept by greenDAO (UserDao). startTime is when the token was obtained (ms),
 * expiresIn how long it lasts (s).
 */
class User {
    var userId: String? = null
    var uniqueid: String? = null
    var nickName: String? = null
    var userAccount: String? = null
    var userPwd: String? = null
    var userMail: String? = null
    var headPortrait: String? = null
    var startTime: Long = 0
    var accessToken: String? = null
    var refresh_token: String? = null
    var expiresIn: Long = 0
    var createTime: String? = null
    var loginType: String? = null

    fun isTokenInvalid(): Boolean {
        // expiresIn is in seconds, hence the factor of 1000. Obtained at 1,000 ms with expiresIn
        // 3600, it is invalid from 3,601,000 ms on. startTime 0 means no token was ever stored.
        return startTime == 0L || System.currentTimeMillis() - startTime >= expiresIn * 1000
    }
}
