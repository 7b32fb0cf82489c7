/*
 * Drives the app's launch through WelcomeActivity under Robolectric, with an in-process API server
 * and MQTT broker that share one ApiState, and checks which screen the start opens and what
 * happens to a stored session. The broker starts once for the class, the API server on the first
 * test instance, and both stop after the class. Each test gets a fresh account under a random
 * email and may store a signed-in session of a chosen age through storeSession. It then calls
 * start, which waits through await until WelcomeActivity has started its next screen. The last
 * test also opens MainActivity and switches a light from its device list.
 */
package com.calnobex.babylight.home.view

import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.common.device.PasswordUtils
import app.session.UserSession
import app.mqtt.MqttTopicManager
import app.user.AccountScreens
import com.calnobex.babylight.R
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ApiServer
import standin.ApiState
import standin.MqttBroker
import java.util.UUID

/** The start as a phone makes it, against the API, broker and light stand-ins. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    companion object {
        /**
         * Shared by every test, the server and the broker and never cleared, so accounts and
         * bindings from earlier tests stay in it.
         */
        val state = ApiState()
        /**
         * Null until the first test instance starts it; later instances reuse it, and stop skips
         * it if it never started.
         */
        private var api: ApiServer? = null
        private lateinit var broker: MqttBroker

        @BeforeClass @JvmStatic
        fun startBroker() {
            // Runs before any test instance exists, over the same state the API server serves.
            broker = MqttBroker.startWithLights(state)
        }

        @AfterClass @JvmStatic
        fun stop() {
            api?.stop()
            broker.stop()
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes one instance per test, so each test gets its own address and never collides with
     * another account in the shared state.
     */
    private val email = "${UUID.randomUUID()}@example.com"
    private val account = ApiState.Account(email, PasswordUtils.encode("secret1"), "Mia")

    init {
        // Started in the sandbox, once its TLS provider is in place.
        if (api == null) api = ApiServer(state).start()
        // The content provider of the manifest that starts Firebase, as the phone installs it.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        // Registered before each test body runs, so the server already knows the account.
        state.accounts[email] = account
    }

    /** A session of the account as a login leaves it, started at the given time. */
    private fun storeSession(startTime: Long) {
        // The login runs first so that UserSession holds a user. Its start time is then
        // overwritten and the row written back, so the session that is stored has that age.
        AccountScreens.signIn(state, account, "")
        val user = UserSession.getInstance().currentUser!!
        user.startTime = startTime
        UserSession.getInstance().daoSession!!.userDao.insertOrReplace(user)
    }

    private fun await(condition: () -> Boolean) {
        // Allows the condition 20 seconds (20_000 ms) of wall-clock time.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            // check throws an IllegalStateException saying "timed out", which fails the test.
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each round moves the main looper's clock on 50 ms, which runs posted and delayed
            // tasks. It then sleeps 20 ms of real time so that work on background threads can
            // progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Starts the app from the launcher (or with the given intent) and returns the screen it opens. */
    private fun start(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): Intent {
        // setup takes the activity through create, start, resume and visible, as a real launch
        // would.
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so the loop stores each result in
        // next and stops on the first non-null one.
        await { next = shadowOf(welcome).nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun withoutSessionTheStartOpensMain() {
        assertEquals(MainActivity::class.java.name, start().component!!.className)
        assertNull(UserSession.getInstance().currentUser)
    }

    @Test
    fun storedSessionLogsInBeforeMain() {
        storeSession(System.currentTimeMillis())
        // The token held before the start. A new one afterwards shows the start logged in again,
        // and the server must accept it for this account.
        val old = UserSession.getInstance().currentUser!!.accessToken
        assertEquals(MainActivity::class.java.name, start().component!!.className)
        val token = UserSession.getInstance().currentUser!!.accessToken
        assert(token != old)
        assertEquals(account, state.valid(token)!!.account)
    }

    @Test
    fun sessionOverAWeekOldIsCleared() {
        // Eight days back is 8 × 24 × 3600 × 1000 = 691,200,000 ms, which is past a week
        // (604,800,000 ms). The 1000L makes the product a Long.
        storeSession(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L)
        start()
        assertNull(UserSession.getInstance().currentUser)
        // The stored row must be gone too, not only the user in memory.
        assertEquals(0, UserSession.getInstance().daoSession!!.userDao.count())
    }

    @Test
    fun startNotFromTheLauncherExpiresTheSession() {
        storeSession(System.currentTimeMillis())
        // An explicit intent carries no MAIN action or LAUNCHER category, unlike the default
        // intent from getLaunchIntentForPackage.
        start(Intent(app, WelcomeActivity::class.java))
        assertNull(UserSession.getInstance().currentUser)
    }

    @Test
    fun deviceListShowsTheBoundLightsAndSwitchesOne() {
        // Two lights are bound to the account. LIST1 is online with its main switch on, and LIST2
        // is offline.
        state.bindings["LIST1"] = ApiState.Binding("LIST1", account, "Nursery")
        state.deviceState("LIST1").putAll(mapOf("onLine" to 1, "switch_main" to 1))
        state.bindings["LIST2"] = ApiState.Binding("LIST2", account, "Bedroom")
        state.deviceState("LIST2")["onLine"] = 0
        storeSession(System.currentTimeMillis())
        val main = Robolectric.buildActivity(MainActivity::class.java, start()).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.recyclerView_devices)
        // Looks only at the rows the RecyclerView has laid out and matches them by name text. It
        // gives null until the list has bound that device.
        fun row(name: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.text_device_name).text == name }
        // createdFromResId names the drawable resource the power icon was made from, so the on and
        // off states can be told apart.
        fun power(name: String) = shadowOf(row(name)!!.findViewById<ImageView>(R.id.iv_power).drawable).createdFromResId
        await { row("Nursery") != null && row("Bedroom") != null }
        assertEquals(app.getString(R.string.online), row("Nursery")!!.findViewById<TextView>(R.id.text_device_status).text)
        assertEquals(app.getString(R.string.offline), row("Bedroom")!!.findViewById<TextView>(R.id.text_device_status).text)
        // Waits for both the on icon and the subscription to the light's topic before the click.
        await { power("Nursery") == R.drawable.ico_items_open && "LIST1" in MqttTopicManager.getInstance().subscribedTopics }

        row("Nursery")!!.findViewById<ImageView>(R.id.iv_power).performClick()
        // The click counts once the shared state shows switch_main going from 1 to 0. The value is
        // read as Number because the map holds mixed types.
        await { (state.deviceState("LIST1")["switch_main"] as Number).toInt() == 0 }
        await { power("Nursery") == R.drawable.ico_items_close }
        assertNotNull(main)
    }
}
