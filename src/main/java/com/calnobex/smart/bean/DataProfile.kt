/*
 * Holds a user's profile fields from a response. Each field is null until set.
 */
package com.calnobex.smart.bean

import com.calnobex.framework.base.ProguradEntity

class DataProfile : ProguradEntity() {
    var userId: String? = null
    var username: String? = null
    var nickname: String? = null
    var headPortrait: String? = null
    var uniqueid: String? = null
}
