package standin

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import io.moquette.interception.AbstractInterceptHandler
import io.moquette.interception.messages.InterceptPublishMessage
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Stands in for the Babylight lights: for each light bound in the stand-ins' state it takes the
 * commands the app publishes on /iot/set/<SN>, applies their fields to the light's state (the
 * shadow the API returns) and answers on /iot/get/<SN> with the command's method and flownum and
 * the new state. It reports of its own (empty flownum) when its state changes by itself: a
 * countdown running out, the steps of a firmware update.
 */
class LightStandIn(private val state: StandInState, private val broker: MqttBroker) : AbstractInterceptHandler() {

    private val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
    private val timer = Executors.newSingleThreadScheduledExecutor()
    private val countdowns = HashMap<String, ScheduledFuture<*>>()

    override fun getID() = "light"

    override fun onSessionLoopError(error: Throwable) = error.printStackTrace()

    @Suppress("UNCHECKED_CAST")
    override fun onPublish(msg: InterceptPublishMessage) {
        val sn = msg.topicName.removePrefix("/iot/set/")
        if (sn == msg.topicName || sn !in state.boundDevices()) return
        val bytes = ByteArray(msg.payload.readableBytes())
        msg.payload.getBytes(msg.payload.readerIndex(), bytes)
        val request = gson.fromJson(String(bytes), Map::class.java) as Map<String, Any?>
        val light = state.deviceState(sn)
        synchronized(light) {
            for ((key, value) in request["state"] as Map<String, Any?>) when (key) {
                "light_mode_diy", "control_while_noise" -> light.putAll(value as Map<String, Any?>)
                "countdown_duration" -> (value as Map<String, Number>).let {
                    countdown(sn, (it.getValue("h").toInt() * 60 + it.getValue("m").toInt()) * 60)
                }
                "ota_frim_upgrade" -> (value as Map<String, Any?>).let { upgrade(sn, it["ota_firmware_version"], it["ota_download_url"]) }
                // Asks and one-off actions, not state.
                "reporting_status", "previous_or_next", "switch_network" -> {}
                else -> light[key] = value
            }
            countdowns[sn]?.let { if (!it.isDone) light["countdown_surplus_duration"] = it.getDelay(TimeUnit.SECONDS).toInt() }
            send(sn, request["method"], request["flownum"], HashMap(light))
        }
    }

    /** Seconds 0 cancels; when the time runs out the light goes off. */
    private fun countdown(sn: String, seconds: Int) {
        val light = state.deviceState(sn)
        light["countdown_surplus_duration"] = seconds
        countdowns.remove(sn)?.cancel(false)
        if (seconds > 0) countdowns[sn] = timer.schedule({
            report(sn, mapOf("switch_main" to 0, "countdown_surplus_duration" to 0))
        }, seconds.toLong(), TimeUnit.SECONDS)
    }

    /** Progress 0 to 3 a second apart, then 5 (success) with the new version; no file to fetch fails (4). */
    private fun upgrade(sn: String, version: Any?, url: Any?) {
        if ((url as String?).isNullOrBlank()) {
            timer.schedule({ report(sn, mapOf("ota_frim_upgrade_status" to 4)) }, 1, TimeUnit.SECONDS)
            return
        }
        for (step in 0..3) timer.schedule({ report(sn, mapOf("ota_frim_upgrade_status" to step)) }, step + 1L, TimeUnit.SECONDS)
        timer.schedule({
            report(sn, mapOf("ota_frim_upgrade_status" to 5, "ota_frim_upgrade_version" to version))
        }, 5, TimeUnit.SECONDS)
    }

    private fun report(sn: String, changes: Map<String, Any?>) {
        val light = state.deviceState(sn)
        synchronized(light) { light.putAll(changes) }
        send(sn, 2, "", changes)
    }

    private fun send(sn: String, method: Any?, flownum: Any?, changes: Map<String, Any?>) {
        val message = mapOf(
            "method" to method, "flownum" to flownum,
            "timestamp" to System.currentTimeMillis().toString(), "state" to changes
        )
        broker.publish("/iot/get/$sn", gson.toJson(message).toByteArray(), "light-$sn")
    }
}
