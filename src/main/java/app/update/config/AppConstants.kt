/*
 * Holds shared constants in a companion object: key strings, a page size, mode values, length
 * limits, a splash delay, and one mutable mode field that starts at defaultMode.
 */
package app.update.config

class AppConstants {
    companion object AppConstantsAccess {
        const val HOST_KEY = "VAVAHost"
        const val APP_VER_KEY = "AppVer"
        const val MEDIA_SDK_VER_KEY = "MediaSDKVer"
        const val CLOUD_SDK_VER_KEY = "CloudSDKVer"

        const val USER_ID_KEY = "UserID"
        const val WAN_IP_KEY = "WanIP"
        const val HAS_NS_KEY = "HasNS"

        const val pageSize = 20

        val defaultMode = 0
        val articleMode = 1
        val meMode = 2
        val maxEmailLength = 50
        val minPasswordLength = 6
        val level = 1
        val status = 2
        /**
         * This is the only var here, so any code can change it at run time.
         */
        var mode = defaultMode
        val splashDelayMillis = 1000L

        /** Longest e-mail address accepted (RFC 5321). */
        const val MAX_LENGTH = 254

    }
}
