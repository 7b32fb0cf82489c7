package com.calnobex.babylight.device.bean

/**
 * A plan of a device; content is the JSON text of a CommandBean with the sleep times and repeat.
 */
data class PlanBean(
    var planId: String? = null,
    var name: String? = null,
    var planStatus: Int = 0,//1 开启
    var content: String? = null
) : java.io.Serializable
