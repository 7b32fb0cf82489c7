package app.device2

/** Reads an expires_in sent as text; none, or no number, gives 0. */
object ExpiryParser {
    /**
     * Example: "3600" gives 3600; null, "abc" or "1e3" give 0.
     */
    fun parseLong(value: String?): Long = value?.toLongOrNull() ?: 0
}
