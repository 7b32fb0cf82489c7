package com.calnobex.smart.bean

import com.calnobex.framework.base.ProguradEntity

/** Client token response; expires_in arrives as a String. */
class DataAuth : ProguradEntity() {
    var access_token: String? = null
    /**
     * Kept as text as received, while AuthInfo holds the lifetime as Long.
     */
    var expires_in: String? = null
}
