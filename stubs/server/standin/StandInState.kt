package standin

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * What the broker and the light stand-in share with the API stand-in: the access token of each
 * user (by unique id), the lights bound to a user, and each light's state (the shadow the API
 * returns), keyed as in the device's messages. A light starts with firmware 1.0.
 */
open class StandInState {
    val tokens = ConcurrentHashMap<String, String>()
    val devices = ConcurrentHashMap<String, MutableMap<String, Any?>>()

    open fun isValidToken(userName: String, token: String) = tokens[userName] == token

    open fun boundDevices(): Collection<String> = devices.keys

    open fun deviceState(sn: String): MutableMap<String, Any?> = devices.getOrPut(sn) { Collections.synchronizedMap(hashMapOf<String, Any?>("ota_frim_upgrade_version" to "1.0")) }
}
