/*
 * Carries a single nullable integer timestamp for a countdown.
 */
package com.calnobex.babylight.device.bean

class CountDownBean {

    var timestamp: Int? = null
}
