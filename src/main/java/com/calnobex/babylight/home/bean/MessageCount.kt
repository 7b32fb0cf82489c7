/*
 * Holds the number of unread messages, which is zero until set.
 */
package com.calnobex.babylight.home.bean

class MessageCount {
    var unreadCount: Int = 0
}
