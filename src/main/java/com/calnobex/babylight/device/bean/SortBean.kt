package com.calnobex.babylight.device.bean

/** The position of a favourite mode in the device's list. */
class SortBean(var schemaId: String?, var index: Int, var deviceSn: String?)
