/*
 * Carries one file URL from a server response.
 */
package com.calnobex.smart.bean

import com.calnobex.framework.base.ProguradEntity

/** An uploaded file. */
class DataFile : ProguradEntity() {
    /**
     * Empty, not null, until a response sets it.
     */
    var fileUrl: String = ""
}
