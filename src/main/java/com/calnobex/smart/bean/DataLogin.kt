package com.calnobex.smart.bean

import com.calnobex.framework.base.ProguradEntity

/**
 * Login response fields keep their snake_case names, which match the JSON keys;
 * expires_in arrives as a String here, not a number.
 */
class DataLogin(
    var access_token: String? = null
) : ProguradEntity() {
    var expires_in    : String? = null
    var scope         : String? = null
    var token_type    : String? = null
    var refresh_token : String? = null
    var username      : String? = null
    var uniqueid      : String? = null
    var nickname      : String? = null
    var userid        : String? = null
    var headPortrait  : String? = null
}
