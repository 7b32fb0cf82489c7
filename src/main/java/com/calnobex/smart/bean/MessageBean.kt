package com.calnobex.smart.bean

import com.calnobex.framework.base.ProguradEntity

/** A notice; addTimestamp is ms since the epoch as text, noticeStatus 0 unread, 1 read. */
class MessageBean : ProguradEntity() {
    var noticeId: String = ""
    var title: String? = null
    var content: String? = null
    var addTimestamp: String? = null
    /**
     * Starts at 0, so a notice without a status reads as unread.
     */
    var noticeStatus: Int = 0
}
