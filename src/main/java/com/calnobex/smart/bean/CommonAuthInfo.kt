package com.calnobex.smart.bean

/**
 * Holds a host's access token along with the values needed to judge its age: authStartTime marks
 * when it was obtained and authExpiresIn how long it lasts.
 */
class CommonAuthInfo() {//授权信息

    var host: String? = null//请求授权的host

    var authAccessToken: String? = null//授权的Token

    var authExpiresIn: Long = 0//授权的Token-expires_in

    var authStartTime: Long = 0//授权的Token-获取的时间

    var createTime: String? = null//授权创建时间

}
