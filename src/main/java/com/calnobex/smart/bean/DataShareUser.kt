package com.calnobex.smart.bean

import com.calnobex.framework.base.ProguradEntity

/** The user a device is about to be shared with. */
class DataShareUser : ProguradEntity() {
    /**
     * Only the name and portrait shown before sharing.
     */
    var nickname: String? = null
    var headPortrait: String? = null
}
