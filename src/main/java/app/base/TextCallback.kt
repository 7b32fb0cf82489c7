package app.base

/**
 * Success may come with or without a text result; errors come as plain text.
 */
interface TextCallback {
    fun onSuccess()

    fun onSuccess(result: String)

    fun onError(error: String)

    /** Being logged out by the server is shown like an error. */
    fun onKickOut(message: String) = onError(message)
}
