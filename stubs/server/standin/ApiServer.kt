package standin

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.FileInputStream
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.security.Security
import java.util.UUID
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * Stands in for the vendor's HTTPS API server (https://mi-api-pro.iot-service.example/, the base
 * URL the app ends up with, and https://mi-api-pro.vendor-backend.example/): every endpoint the
 * app's presenters call, doing the server's work in memory (ApiState). Answers
 * {"stateCode","stateMsg","data"}; a missing or stale token is HTTP 401. It listens on 127.0.0.1:443
 * with the self-signed certificate in stubs/server/standin.p12; stubs/server/hosts maps the host
 * names there (-Djdk.net.hosts.file). The mail service is a stand-in too: codes are printed.
 */
class ApiServer(val state: ApiState = ApiState(), private val port: Int = 443) {

    class ApiError(val code: Any, message: String) : Exception(message)

    private val gson: Gson = GsonBuilder().serializeNulls().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
    private var server: HttpsServer? = null

    /** Binds the port, waiting while another run still holds it. */
    fun start(): ApiServer {
        val keyStore = KeyStore.getInstance("PKCS12")
        FileInputStream(File(MqttBroker.DIR, "standin.p12")).use { keyStore.load(it, PASSWORD) }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keys.init(keyStore, PASSWORD)
        // Under Robolectric Conscrypt heads the providers and the JDK's own TLS cannot start: use it then.
        val ssl = Security.getProvider("Conscrypt")?.let { SSLContext.getInstance("TLS", it) } ?: SSLContext.getInstance("TLS")
        ssl.init(keys.keyManagers, null, null)
        for (attempt in 1..60) {
            try {
                server = HttpsServer.create(InetSocketAddress(MqttBroker.ADDRESS, port), 0)
                break
            } catch (e: BindException) {
                if (attempt == 60) throw e
                Thread.sleep(1000)
            }
        }
        server!!.httpsConfigurator = HttpsConfigurator(ssl)
        server!!.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        server!!.start()
        return this
    }

    fun stop() = server?.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimEnd('/')
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val bytes = exchange.requestBody.readBytes()
        if (exchange.requestMethod == "GET" && path.startsWith("/file/")) {
            val file = state.files[path.removePrefix("/file/").substringBefore("/")]
            exchange.sendResponseHeaders(if (file == null) 404 else 200, file?.second?.size?.toLong() ?: -1)
            file?.let { exchange.responseBody.write(it.second) }
            return
        }
        var status = 200
        val answer = try {
            val token = query["access_token"]
            val body: Map<String, Any?> = if (exchange.requestHeaders.getFirst("Content-Type")?.startsWith("multipart") == true) {
                mapOf("file" to multipart(exchange.requestHeaders.getFirst("Content-Type")!!, bytes))
            } else {
                @Suppress("UNCHECKED_CAST")
                (gson.fromJson(String(bytes), Map::class.java) as Map<String, Any?>?) ?: emptyMap()
            }
            val data = when (path) {
                "/oauth/login" -> login(body)
                "/oauth/refresh-token" -> refresh(body)
                "/users/send-register-email-verify-code", "/users/email-password-register",
                "/users/forget-password-send-email-code", "/users/update-password-by-email-code",
                "/api/ota/upgrade/app" -> {
                    state.valid(token)?.takeIf { it.account == null } ?: throw ApiError(401, "invalid client token")
                    public(path, body)
                }
                else -> {
                    val user = state.valid(token)?.account ?: throw ApiError(401, "invalid access token")
                    user(path, user, token!!, body)
                }
            }
            mapOf("stateCode" to "0", "stateMsg" to "success", "data" to data)
        } catch (e: ApiError) {
            if (e.code == 401) status = 401
            mapOf("stateCode" to e.code.toString(), "stateMsg" to e.message)
        }
        val out = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, out.size.toLong())
        exchange.responseBody.write(out)
    }

    private fun login(body: Map<String, Any?>): Map<String, Any?> {
        if (body["grant_type"] == "client_credentials") {
            val token = state.issue(null, CLIENT_SECONDS)
            return mapOf("access_token" to token.value, "expires_in" to CLIENT_SECONDS.toString())
        }
        val account = state.accounts[body["email"]]
        if (body["grant_type"] != "password" || account == null || account.password != body["password"]) {
            throw ApiError(WRONG_PASSWORD, "wrong account or password")
        }
        return loginData(account)
    }

    private fun loginData(account: ApiState.Account): Map<String, Any?> {
        val refresh = UUID.randomUUID().toString()
        state.refreshTokens[refresh] = account
        return mapOf(
            "access_token" to state.issue(account, state.userTokenSeconds).value, "expires_in" to state.userTokenSeconds.toString(),
            "scope" to "all", "token_type" to "bearer", "refresh_token" to refresh, "username" to account.email,
            "uniqueid" to account.uniqueid, "nickname" to account.nickname, "userid" to account.userId,
            "headPortrait" to account.headPortrait
        )
    }

    private fun refresh(body: Map<String, Any?>): Map<String, Any?> {
        val account = state.refreshTokens.remove(body["refresh_token"]) ?: throw ApiError(401, "invalid refresh token")
        return loginData(account).filterKeys { it in setOf("access_token", "refresh_token", "token_type") }
    }

    private fun public(path: String, body: Map<String, Any?>): Any? {
        val email = body["email"] as String?
        return when (path) {
            "/users/send-register-email-verify-code" -> {
                if (state.accounts.containsKey(email!!)) throw ApiError(ACCOUNT_EXISTS, "account already registered")
                state.mailCode(email); "ok"
            }
            "/users/forget-password-send-email-code" -> {
                if (!state.accounts.containsKey(email!!)) throw ApiError(NO_ACCOUNT, "account not found")
                state.mailCode(email); "ok"
            }
            "/users/email-password-register" -> {
                checkCode(email!!, body)
                if (state.accounts.containsKey(email)) throw ApiError(ACCOUNT_EXISTS, "account already registered")
                state.accounts[email] = ApiState.Account(email, body["password"] as String, body["nickname"] as String); "ok"
            }
            "/users/update-password-by-email-code" -> {
                checkCode(email!!, body)
                (state.accounts[email] ?: throw ApiError(NO_ACCOUNT, "account not found")).password = body["password"] as String; "ok"
            }
            else -> newer(state.appRelease, body["version"]) ?: mapOf("version" to null)
        }
    }

    private fun checkCode(email: String, body: Map<String, Any?>) {
        if (state.mailedCodes[email] == null || state.mailedCodes[email] != body["verifyCode"]) throw ApiError(BAD_CODE, "wrong verification code")
        state.mailedCodes.remove(email)
    }

    /** The release when its version is above the given one ("1.2.10" against "1.2.9" by parts). */
    private fun newer(release: Map<String, Any?>?, version: Any?): Map<String, Any?>? {
        fun parts(v: Any?) = v.toString().split(".").map { it.toIntOrNull() ?: 0 }
        val a = parts(release?.get("version") ?: return null)
        val b = parts(version)
        val diff = (0 until maxOf(a.size, b.size)).map { a.getOrElse(it) { 0 } - b.getOrElse(it) { 0 } }.firstOrNull { it != 0 } ?: 0
        return if (diff > 0) release else null
    }

    private fun owned(sn: Any?, user: ApiState.Account): ApiState.Binding =
        state.bindings[sn]?.takeIf { it.owner === user } ?: throw ApiError(NOT_OWNER, "not your device")

    private fun usable(sn: Any?, user: ApiState.Account): ApiState.Binding =
        state.bindings[sn]?.takeIf { it.owner === user || user in it.receivers } ?: throw ApiError(NOT_OWNER, "not your device")

    private fun device(b: ApiState.Binding, related: ApiState.Account) = (state.deviceState(b.sn)["onLine"] as Number? ?: 1).toInt().let { on -> mapOf(
        "deviceSn" to b.sn, "deviceName" to b.name, "state" to on, "stateName" to if (on == 1) "online" else "offline",
        "userId" to related.userId, "userName" to related.email, "nickName" to related.nickname, "headPortrait" to related.headPortrait
    ) }

    @Suppress("UNCHECKED_CAST")
    private fun user(path: String, user: ApiState.Account, token: String, body: Map<String, Any?>): Any? {
        val sn = body["deviceSn"]
        return when (path) {
            "/users/detail" -> mapOf("userId" to user.userId, "username" to user.email, "nickname" to user.nickname,
                "headPortrait" to user.headPortrait, "uniqueid" to user.uniqueid)
            "/users/collectAppVersion" -> { user.phoneInfo = body["phoneInfo"]; emptyMap<String, Any>() }
            "/oauth/logout" -> { state.accessTokens.remove(token); state.tokens.remove(user.uniqueid); "ok" }
            "/users/change-password" -> {
                if (user.password != body["oldPassword"]) throw ApiError(WRONG_PASSWORD, "wrong password")
                user.password = body["newPassword"] as String; "ok"
            }
            "/users/update" -> {
                (body["nickname"] as String?)?.let { user.nickname = it }
                (body["headPortrait"] as String?)?.let { user.headPortrait = it }; "ok"
            }
            "/api/iot/device/bind/base/list" -> state.bindings.values.filter { it.owner === user }.map { device(it, user) } +
                state.bindings.values.filter { user in it.receivers }.map { device(it, it.owner) }
            "/api/iot/device/bind/base/check/status", "/api/iot/device/bind/base/add" -> {
                val bound = state.bindings[sn]
                if (bound?.owner === user) throw ApiError(ALREADY_BOUND, "device already bound to you")
                if (bound != null) throw ApiError(BOUND_TO_OTHER, "device bound to another account")
                if (path.endsWith("add")) {
                    state.bindings[sn as String] = ApiState.Binding(sn, user, body["deviceName"] as String)
                    state.deviceState(sn)
                }
                "ok"
            }
            "/api/iot/device/bind/base/modify" -> { owned(sn, user).name = body["deviceName"] as String; "ok" }
            "/api/iot/device/bind/base/remove" -> {
                val b = owned(sn, user)
                state.bindings.remove(b.sn)
                b.receivers.forEach { state.notify(it, "Device removed", "${user.nickname} removed ${b.name}") }; "ok"
            }
            "/api/iot/device/bind/base/shared/to/me" -> state.bindings.values.filter { user in it.receivers }.map { device(it, it.owner) }
            "/api/iot/device/bind/base/shared/from/me" -> state.bindings.values.filter { it.owner === user }
                .flatMap { b -> b.receivers.map { device(b, it) } }
            "/api/iot/device/bind/base/settings/get" -> mapOf("pushSwitch" to user.pushSwitch)
            "/api/iot/device/bind/base/settings/set" -> { user.pushSwitch = (body["pushSwitch"] as Number).toInt(); "ok" }
            "/api/iot/device/share/base/check/receiver", "/api/iot/device/share/base/add" -> {
                val b = owned(sn, user)
                val receiver = state.accounts[body["receiverName"]]?.takeIf { it !== user } ?: throw ApiError(NO_ACCOUNT, "account not found")
                if (receiver in b.receivers) throw ApiError(ALREADY_SHARED, "device already shared with this account")
                if (path.endsWith("add")) {
                    b.receivers.add(receiver)
                    state.notify(receiver, "Device shared", "${user.nickname} shared ${b.name} with you")
                }
                mapOf("nickname" to receiver.nickname, "headPortrait" to receiver.headPortrait)
            }
            "/api/iot/device/share/base/remove" -> {
                for (each in body["deviceSns"] as List<*>) {
                    val b = state.bindings[each] ?: continue
                    if (b.owner === user) b.receivers.removeIf { it.userId == body["receiverId"] }
                    else if (user.userId == body["receiverId"]) b.receivers.remove(user)
                }
                "ok"
            }
            "/api/iot/shadow/get-shadow-by-sn" -> mapOf("state" to HashMap(state.deviceState(usable(body["sn"], user).sn)))
            "/ipc/msg/notice/common/list" -> {
                val from = user.notices.indexOfFirst { it["noticeId"] == body["lastNoticeId"] } + 1
                user.notices.drop(from).take((body["pageSize"] as Number).toInt())
            }
            "/ipc/msg/notice/common/count" -> mapOf("unreadCount" to user.notices.count { it["noticeStatus"] == 0 })
            "/ipc/msg/notice/common/read" -> { notices(user, body).forEach { it["noticeStatus"] = 1 }; "ok" }
            "/ipc/msg/notice/common/remove" -> { user.notices.removeAll(notices(user, body).toSet()); "ok" }
            "/ipc/msg/push/report-token" -> { user.pushToken = body["pushToken"] as String?; "ok" }
            "/baby/baby-device-while-noise/download/list" -> { usable(sn, user); NOISES }
            "/baby/baby-schema-user-relation/model/list" -> usable(sn, user).modes.sortedBy { (it["index"] as Number).toInt() }
            "/baby/baby-schema-info/collect" -> {
                val modes = usable(sn, user).modes
                modes.add(mutableMapOf("schemaId" to UUID.randomUUID().toString(), "name" to "Mode ${modes.size + 1}",
                    "description" to "", "iconUrl" to "", "type" to 1, "classify" to 1,
                    "content" to gson.toJson(body["content"]), "index" to modes.size)); "ok"
            }
            "/baby/baby-schema-info/model/remove" -> { state.bindings.values.forEach { b -> b.modes.removeIf { it["schemaId"] == body["schemaId"] } }; "ok" }
            "/baby/baby-schema-info/model/sort" -> {
                for (each in body["schemaList"] as List<Map<String, Any?>>) {
                    usable(each["deviceSn"], user).modes.find { it["schemaId"] == each["schemaId"] }?.set("index", each["index"])
                }
                "ok"
            }
            "/baby/baby-plan-device-relation/list" -> usable(sn, user).plans
            "/baby/baby-plan-info/pre/list" -> PRESETS
            "/baby/baby-plan-device-relation/add" -> {
                if (usable(sn, user).plans.size >= MAX_PLANS) throw ApiError(PLAN_LIMIT, "program limit reached")
                usable(sn, user).plans.add(mutableMapOf("planId" to UUID.randomUUID().toString(), "name" to body["name"],
                    "planStatus" to 1, "content" to gson.toJson(body["content"]))); "ok"
            }
            "/baby/baby-plan-device-relation/update", "/baby/baby-plan-device-relation/updatePlanStatus", "/baby/baby-plan-info/remove" -> {
                val plans = usable(sn, user).plans
                val plan = plans.find { it["planId"] == body["planId"] } ?: throw ApiError(NOT_FOUND, "no such plan")
                when {
                    path.endsWith("remove") -> plans.remove(plan)
                    path.endsWith("Status") -> plan["planStatus"] = (body["planStatus"] as Number).toInt()
                    else -> { plan["name"] = body["name"]; plan["content"] = gson.toJson(body["content"]) }
                }
                "ok"
            }
            "/api/ota/upgrade/app/firmware" -> (body["upgrades"] as List<Map<String, Any?>>).mapNotNull { u ->
                usable(u["sn"], user)
                newer(state.firmwareRelease, u["version"])?.let { u["sn"] as String to it + ("sn" to u["sn"]) }
            }.toMap()
            "/file/upload/single" -> {
                val (name, bytes) = body["file"] as Pair<String, ByteArray>
                val id = UUID.randomUUID().toString()
                state.files[id] = name to bytes
                mapOf("fileUrl" to "https://mi-api-pro.iot-service.example/file/$id/$name")
            }
            "/feedback/submit" -> { state.feedback.add(body + ("userId" to user.userId)); "ok" }
            else -> throw ApiError(NOT_FOUND, "no such endpoint $path")
        }
    }

    /** An empty noticeIdList means all of the user's notices. */
    private fun notices(user: ApiState.Account, body: Map<String, Any?>): List<MutableMap<String, Any?>> {
        val ids = body["noticeIdList"] as List<*>
        return user.notices.filter { ids.isEmpty() || it["noticeId"] in ids }
    }

    /** The part of a multipart/form-data body: its file name and bytes. */
    private fun multipart(contentType: String, body: ByteArray): Pair<String, ByteArray> {
        val text = String(body, Charsets.ISO_8859_1)
        val boundary = "--" + contentType.substringAfter("boundary=")
        val part = text.substringAfter(boundary).substringBefore("\r\n$boundary")
        val name = Regex("filename=\"([^\"]*)\"").find(part)?.groupValues?.get(1) ?: "file"
        return name to part.substringAfter("\r\n\r\n").toByteArray(Charsets.ISO_8859_1)
    }

    companion object {
        private val PASSWORD = "standin".toCharArray()
        const val CLIENT_SECONDS = 7200L
        const val WRONG_PASSWORD = 200500005
        const val ACCOUNT_EXISTS = 200500001
        const val NO_ACCOUNT = 200500002
        const val BAD_CODE = 200500003
        const val ALREADY_BOUND = 208001047
        const val BOUND_TO_OTHER = 208001046
        const val ALREADY_SHARED = 208001085
        const val NOT_OWNER = 208001048
        const val NOT_FOUND = 208001049
        /** A device holds at most this many plans, one more is refused with PLAN_LIMIT: number and code are the stand-in's
         *  own (the app reads neither; any refused add shows msg_program_exceed_limit). */
        const val MAX_PLANS = 10
        const val PLAN_LIMIT = 208001050

        /** The white noises on the light: file id, type (1 sleep, 2 wake up, 3 playing) and name. */
        val NOISES = listOf(
            Triple("1", 1, "Rain"), Triple("2", 1, "Ocean waves"), Triple("3", 2, "Birdsong"),
            Triple("4", 2, "Farm animals"), Triple("5", 3, "Lullaby"), Triple("6", 3, "Twinkle twinkle")
        ).map { (num, type, name) -> mapOf("whileNoiseId" to "noise-$num", "whileNoiseNum" to num, "name" to name, "iconUrl" to "", "noiseType" to type) }

        /** The preset plans: music, story, custom; no planId, as the editor adds a plan without one. */
        val PRESETS = listOf(
            """{"switch_light":1,"switch_color_mode":0,"switch_while_noise":1,"while_noise_file_id":"5","while_noise_type":3,"switch_screen":1,"screen_value":1}""",
            """{"switch_light":1,"switch_color_mode":1,"rgb_value_value":"ffb400","switch_while_noise":1,"while_noise_file_id":"1","while_noise_type":1,"switch_screen":1,"screen_value":1}""",
            """{"switch_light":1,"switch_color_mode":0,"switch_while_noise":0,"switch_screen":0,"screen_value":0}"""
        ).mapIndexed { i, content -> mapOf("name" to listOf("Music", "Story", "Custom")[i], "planStatus" to 0, "content" to content) }

        /** Runs the API stand-in, and the broker with the lights, on this machine until stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val state = ApiState()
            ApiServer(state).start()
            MqttBroker.startWithLights(state)
            println("API stand-in on https://mi-api-pro.iot-service.example/ (127.0.0.1:443), broker on 19902")
        }
    }
}
