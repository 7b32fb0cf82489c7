package standin

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The API stand-in's records, beside what it shares with the broker and the lights (StandInState):
 * accounts, client and user tokens, e-mail codes, bindings and shares of lights, favourite modes,
 * plans, notices, uploaded files, feedback and the releases offered for update.
 */
class ApiState : StandInState() {

    class Account(val email: String, var password: String, var nickname: String) {
        val userId = UUID.randomUUID().toString().replace("-", "").take(19)
        val uniqueid = UUID.randomUUID().toString()
        var headPortrait = "man"
        var pushSwitch = 1
        var pushToken: String? = null
        var phoneInfo: Any? = null
        val notices = CopyOnWriteArrayList<MutableMap<String, Any?>>()
    }

    class Token(val value: String, val account: Account?, val expiresAt: Long)

    class Binding(val sn: String, val owner: Account, var name: String) {
        val receivers = CopyOnWriteArrayList<Account>()
        val modes = CopyOnWriteArrayList<MutableMap<String, Any?>>()
        val plans = CopyOnWriteArrayList<MutableMap<String, Any?>>()
    }

    val accounts = ConcurrentHashMap<String, Account>()
    val accessTokens = ConcurrentHashMap<String, Token>()
    val refreshTokens = ConcurrentHashMap<String, Account>()
    /** Codes mailed to an address, by address: what the mail stand-in printed last. */
    val mailedCodes = ConcurrentHashMap<String, String>()
    val bindings = ConcurrentHashMap<String, Binding>()
    val files = ConcurrentHashMap<String, Pair<String, ByteArray>>()
    val feedback = CopyOnWriteArrayList<Map<String, Any?>>()
    /** The newest app and firmware releases ({version, fileUrl, fileSize, md5, hints, method}); none at first. */
    var appRelease: Map<String, Any?>? = null
    var firmwareRelease: Map<String, Any?>? = null
    /** Seconds a user token lasts. */
    var userTokenSeconds = 7200L

    override fun boundDevices(): Collection<String> = bindings.keys

    /** The broker lets a user in with an access token that has not run out. */
    override fun isValidToken(userName: String, token: String) = valid(token)?.account?.uniqueid == userName

    fun issue(account: Account?, seconds: Long): Token {
        val token = Token(UUID.randomUUID().toString(), account, System.currentTimeMillis() + seconds * 1000)
        accessTokens[token.value] = token
        if (account != null) tokens[account.uniqueid] = token.value
        return token
    }

    fun valid(token: String?): Token? = accessTokens[token ?: ""]?.takeIf { it.expiresAt > System.currentTimeMillis() }

    /** Ends every user token at once, as the real server does when they run out. */
    fun expireUserTokens() = accessTokens.values.removeIf { it.account != null }

    /** The mail service's stand-in: the code goes to stdout, where the person running it reads it. */
    fun mailCode(email: String): String {
        val code = (100000 + (Math.random() * 900000).toInt()).toString()
        mailedCodes[email] = code
        println("[mail to $email] Your Babylight verification code is $code")
        return code
    }

    fun notify(to: Account, title: String, content: String) {
        to.notices.add(0, mutableMapOf(
            "noticeId" to UUID.randomUUID().toString(), "title" to title, "content" to content,
            "addTimestamp" to System.currentTimeMillis().toString(), "noticeStatus" to 0
        ))
    }
}
