/*
 * A plain holder of integer start, close and day values plus an optional color string.
 */
package com.calnobex.babylight.device.bean

class PlanBarBean {
    var start: Int = 0
    var close: Int = 0
    var color: String? = null
    var day: Int = 0
}
