package com.calnobex.babylight.device.bean

/**
 * A white-noise file; whileNoiseNum is the file id sent to the device. noiseType 1 sleep, 2 wake
 * up, 3 playing; 4 is the client's own "Silence" entry.
 */
class WhileNoise {
    var whileNoiseId: String? = null
    var whileNoiseNum: String? = null
    var name: String? = null
    var iconUrl: String? = null
    /**
     * Stays 0 until set, which is none of the listed types.
     */
    var noiseType: Int = 0
}
