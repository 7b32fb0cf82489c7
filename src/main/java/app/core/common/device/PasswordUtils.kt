package app.core.common.device

import java.security.MessageDigest

/** The form a password is sent in (login, register, change, reset): its MD5 digest in lower-case hex. */
object PasswordUtils {
    @JvmStatic
    fun encode(password: String): String =
        MessageDigest.getInstance("MD5").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }
}
