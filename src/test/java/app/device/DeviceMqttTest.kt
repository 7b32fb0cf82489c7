/*
 * Runs the app's MQTT client against a test broker with simulated lights. It checks that a
 * command's reply reaches its callback and that a state report updates only its own device. It
 * also checks that a request with no reply times out through a scheduled job, and that a refused
 * token raises a refresh event. Before each test the client is set up again as user1 and the
 * subscribed topics are cleared. The broker and the shared state, which gives user1 the token
 * token1, last for the whole class.
 */
package app.device

import android.os.Looper
import app.bean.wrapper.TokenRefreshEvent
import app.mqtt.MqttManager
import app.mqtt.MqttTopicManager
import com.calnobex.babylight.device.bean.CommandBean
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobProxy
import com.evernote.android.job.util.JobCat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.MqttBroker
import standin.StandInState

/** The app's MQTT stack against the broker and light stand-ins. */
@RunWith(RobolectricTestRunner::class)
class DeviceMqttTest {

    @Before
    fun connect() {
        MqttManager.getInstance().initClient(RuntimeEnvironment.getApplication(), "user1", "token1")
        MqttTopicManager.getInstance().clearSubscribedTopics()
    }

    @Test
    fun commandReachesTheLightAndItsReplyTheCaller() {
        val device = device("SN1")
        val outcome = Outcome()
        // With an argument of 5, the light's stored games_setting_duration is expected to be 300.
        device.startGameMode(5, outcome)
        await { outcome.result != null }
        assertEquals("ok", outcome.result)
        assertEquals(300L, state.deviceState("SN1")["games_setting_duration"])
        assertEquals(1, device.mDeviceState!!.switch_games)
    }

    @Test
    fun stateReportUpdatesItsDevice() {
        val other = device("SN2")
        val device = device("SN1")
        device.postCommand(mapOf("ota_frim_upgrade" to mapOf("ota_firmware_version" to "2.0", "ota_download_url" to "https://x/fw.bin")))
        await { device.updateState == 5 }
        assertEquals("2.0", device.mDeviceState!!.ota_frim_upgrade_version)
        // -1 shows that the report meant for SN1 left SN2 untouched.
        assertEquals(-1, other.updateState)
    }

    @Test
    fun requestWithoutReplyTimesOut() {
        val outcome = Outcome()
        val jobs = JobManager.instance()
        val before = jobs.getAllJobRequestsForTag("MqttRequestJob").size
        device("SN9").startGameMode(5, outcome)
        // Comparing with the count taken before keeps jobs from earlier tests from ending the
        // wait.
        await { jobs.getAllJobRequestsForTag("MqttRequestJob").size > before }
        // The system runs the timeout job when its time comes: here at once.
        jobs.getAllJobRequestsForTag("MqttRequestJob").forEach {
            JobProxy.Common(RuntimeEnvironment.getApplication(), JobCat("test"), it.jobId).executeJobRequest(it, it.transientExtras)
        }
        await { outcome.result != null }
        assertEquals("Timed out waiting for a response from the server", outcome.result)
    }

    @Test
    fun refusedTokenTakesTheRefreshPath() {
        val refresh = TokenRefresh()
        EventBus.getDefault().register(refresh)
        // stale does not match user1's token1 in the shared state, so this connection is expected
        // to be refused.
        MqttManager.getInstance().initClient(RuntimeEnvironment.getApplication(), "user1", "stale")
        MqttManager.getInstance().connect(null)
        await { refresh.asked }
        EventBus.getDefault().unregister(refresh)
        // Reconnecting with the matching token must bring the client back up.
        MqttManager.getInstance().reconnect("user1", "token1")
        await { MqttManager.getInstance().isConnected() }
    }

    class Outcome : BabyLightDevice.DeviceCallback {
        var result: String? = null

        override fun onSuccess() {
            result = "ok"
        }

        override fun onError(error: String) {
            result = error
        }
    }

    class TokenRefresh {
        var asked = false

        @Subscribe
        fun onEvent(event: TokenRefreshEvent) {
            asked = true
        }
    }

    /** A device of the user's, bound at the stand-ins, on its topic. */
    private fun device(sn: String): BabyLightDevice {
        // SN9 gets no state at the broker, which the timeout test relies on.
        if (sn != "SN9") state.deviceState(sn).putAll(mapOf("onLine" to 1, "switch_main" to 1))
        val device = BabyLightDevice()
        device.deviceSn = sn
        device.mDeviceState = CommandBean()
        // Appended to a copy of the current list, so devices from earlier calls stay registered.
        // The result is whatever the manager finds under that serial.
        DeviceManager.getInstance().updateDevices(ArrayList(DeviceManager.getInstance().mDevices + device))
        MqttTopicManager.getInstance().subscribe(sn)
        // Returns only once the topic shows up in the subscribed set.
        await { sn in MqttTopicManager.getInstance().subscribedTopics }
        return DeviceManager.getInstance().getDeviceBySn(sn)!!
    }

    private fun await(condition: () -> Boolean) {
        // Polls every 20 ms for up to 20 seconds. Each pass idles the main looper so callbacks
        // posted there run.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    companion object {
        val state = StandInState().apply { tokens["user1"] = "token1" }
        private lateinit var broker: MqttBroker

        @BeforeClass
        @JvmStatic
        fun startStandIns() {
            broker = MqttBroker.startWithLights(state)
        }

        @AfterClass
        @JvmStatic
        fun stopStandIns() = broker.stop()
    }
}
