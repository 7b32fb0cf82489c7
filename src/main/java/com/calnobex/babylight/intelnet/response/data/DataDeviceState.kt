package com.calnobex.babylight.intelnet.response.data

import com.calnobex.babylight.device.bean.CommandBean

/** A device's shadow as the server keeps it. */
class DataDeviceState {
    /**
     * Stays null unless a state is set.
     */
    var state: CommandBean? = null
}
