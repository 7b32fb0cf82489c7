/*
 * Checks that the home presenter loads a signed-in user's bound lights from the test API server.
 * It also checks that the list adapter shows their names, online state and power icon. The test
 * class is the DeviceListView itself: showDevices stores the list and onDeviceChanged counts
 * device updates, and the test polls the main looper until both have come. The server and its
 * state are shared by the class, started on first use and stopped after all tests. The device and
 * session singletons are cleared after each test.
 */
package app.account.net

import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.core.common.device.PasswordUtils
import app.device.BabyLightDevice
import app.device.DeviceManager
import app.device.list.DeviceListView
import app.session.UserSession
import app.ui.adapter.DeviceListAdapter
import app.user.AccountScreens
import com.calnobex.babylight.R
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ApiServer
import standin.ApiState
import java.util.TimeZone
import java.util.UUID

/** The device list's loading through the home presenter, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomePresenterTest : DeviceListView {

    companion object {
        /**
         * Shared by every test in the class. The server is stopped once, in stop.
         */
        private val state = ApiState()
        private var api: ApiServer? = null

        @AfterClass @JvmStatic
        fun stop() {
            api?.stop()
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private var shown: List<BabyLightDevice>? = null
    private var changed = 0

    /**
     * Null means the list has not arrived yet.
     */
    override fun showDevices(devices: MutableList<BabyLightDevice>?) { shown = devices }
    override fun onDeviceChanged(device: BabyLightDevice?) { changed++ }
    override fun showLoadError(message: String?) {}
    override fun onSuccess() {}
    override fun onSuccess(result: String) {}
    override fun onError(error: String) {}

    @After
    fun clear() {
        // Both are process-wide singletons, so anything left here would carry into the next test.
        DeviceManager.getInstance().clear()
        UserSession.getInstance().clearSession()
    }

    @Test
    fun listShowsTheBoundLightsAndTheirOnlineState() {
        // Started in the sandbox, once its TLS provider is in place.
        if (api == null) api = ApiServer(state).start()
        // A random address keeps the account unique in the shared state.
        val email = "${UUID.randomUUID()}@example.com"
        val account = ApiState.Account(email, PasswordUtils.encode("secret1"), "Mia")
        state.accounts[email] = account
        state.bindings["LIST1"] = ApiState.Binding("LIST1", account, "Nursery")
        // The light's clock is right, so the list sends it no time update.
        state.deviceState("LIST1").putAll(mapOf("onLine" to 1, "switch_main" to 1,
            "update_time" to TimeZone.getDefault().getOffset(System.currentTimeMillis()).toString()))
        state.bindings["LIST2"] = ApiState.Binding("LIST2", account, "Bedroom")
        state.deviceState("LIST2")["onLine"] = 0
        AccountScreens.signIn(state, account, "")

        HomePresenter(this, app).loadDeviceList()
        val end = System.currentTimeMillis() + 20_000
        // Waits for the list and for at least two device changes, which fits two bound lights. The
        // main looper is idled so posted callbacks run, with a 20-second limit.
        while (shown == null || changed < 2) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val adapter = DeviceListAdapter(app)
        adapter.items = shown
        // Each row is created and bound by hand, then keyed by its shown name, so the checks do
        // not depend on row order.
        val rows = shown!!.indices.map { i ->
            adapter.onCreateViewHolder(FrameLayout(app), 0).also { adapter.onBindViewHolder(it, i) }.itemView
        }.associateBy { it.findViewById<TextView>(R.id.text_device_name).text.toString() }
        assertEquals(setOf("Nursery", "Bedroom"), rows.keys)
        assertEquals(app.getString(R.string.online), rows.getValue("Nursery").findViewById<TextView>(R.id.text_device_status).text)
        assertEquals(app.getString(R.string.offline), rows.getValue("Bedroom").findViewById<TextView>(R.id.text_device_status).text)
        // Nursery's switch_main is 1, so its power icon is the open one.
        assertEquals(R.drawable.ico_items_open, shadowOf(rows.getValue("Nursery").findViewById<ImageView>(R.id.iv_power).drawable).createdFromResId)
    }
}
