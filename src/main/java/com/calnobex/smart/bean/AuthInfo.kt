package com.calnobex.smart.bean

/** The client token, kept by greenDAO (AuthInfoDao) as the single row with id 1. */
class AuthInfo {
    var id: Long? = null
    var host: String? = null
    var authAccessToken: String? = null
    /**
     * Both this and authStartTime stay 0 until a token is stored.
     */
    var authExpiresIn: Long = 0
    var authStartTime: Long = 0
    var createTime: String? = null
}
