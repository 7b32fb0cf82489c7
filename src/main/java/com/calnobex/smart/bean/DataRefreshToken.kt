/*
 * Holds three nullable token strings whose snake_case names match DataLogin's fields.
 */
package com.calnobex.smart.bean

import com.calnobex.framework.base.ProguradEntity

class DataRefreshToken : ProguradEntity() {
    var refresh_token : String? = null
    var token_type    : String? = null
    var access_token  : String? = null
}
