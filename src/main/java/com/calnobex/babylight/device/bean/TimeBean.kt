package com.calnobex.babylight.device.bean

import java.io.Serializable

/** A time of day: hour and minute. */
class TimeBean : Serializable {
    /**
     * Defaults to 00:00. Nothing checks the range, so values outside 0–23 and 0–59 are kept as
     * set.
     */
    var h: Int = 0
    var m: Int = 0
}
