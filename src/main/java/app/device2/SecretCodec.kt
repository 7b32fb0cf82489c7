package app.device2

/**
 * The client secret as ApiConfig stores it; it is handed back as given.
 */
object SecretCodec {

    /**
     * The stored value is returned unchanged.
     */
    fun decode(value: String): String = value
}
