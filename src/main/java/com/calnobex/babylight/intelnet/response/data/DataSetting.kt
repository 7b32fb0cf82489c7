package com.calnobex.babylight.intelnet.response.data

/** The user's settings; pushSwitch 1 means notifications on. */
class DataSetting {
    /**
     * Stays 0 until set. Only 1 means on.
     */
    var pushSwitch: Int = 0
}
