package com.calnobex.babylight.home.view

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.user.AccountScreens
import com.calnobex.babylight.R
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.ApiServer
import standin.ApiState
import standin.LightBle
import java.time.Duration
import java.util.UUID

/** Adding a light: its Bluetooth side, the API server and the MQTT side stand in for the outside. */
@RunWith(RobolectricTestRunner::class)
class AddDeviceTest {

    companion object {
        /** Started with the first test, not before the class: the phone's TLS (Conscrypt) is in place by then. */
        private val started = lazy { ApiServer().start() }
        val server by started

        @AfterClass @JvmStatic
        fun stop() {
            if (started.isInitialized()) server.stop()
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val screens = ArrayList<ActivityController<out Activity>>()
    /**
     * A random serial per test keeps bindings from earlier tests on the shared server apart.
     */
    private val serial = "BL" + UUID.randomUUID().toString().take(8)
    private lateinit var account: ApiState.Account
    private lateinit var light: LightBle

    @Before
    fun phoneWithLightNearby() {
        // The light knows two networks. "Home" is expected first in the list, where
        // connectWithPassword picks it.
        light = LightBle(server.state, serial, mapOf("Home" to "secret12", "Guest" to "welcome1"))
        // BLE support, location permissions and an enabled GPS provider are given, so none of them
        // stands in the way of the scan.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        light.install()
        account = ApiState.Account("${UUID.randomUUID()}@example.com", "", "Mia")
        server.state.accounts[account.email] = account
        // Signs the account in directly, without the login screens.
        AccountScreens.signIn(server.state, account)
    }

    @After
    fun leave() = screens.reversed().forEach { it.pause().stop().destroy() }

    @Test
    fun addsTheLightToTheAccountUnderItsName() {
        // lookAway pauses, stops and resumes the Wi-Fi screen before the light answers. The cast
        // fails the test if another screen opens.
        val success = connectWithPassword(wifiSetting(), "secret12", lookAway = true) as DeviceNetConnectSuccessActivity
        // Identity comparison: the binding must belong to this very account object.
        await { server.state.bindings[serial]?.owner === account }
        assertTrue(server.state.devices.containsKey(serial))
        success.findViewById<EditText>(R.id.et_device_name).setText("Nursery")
        success.findViewById<View>(R.id.btn_ok).performClick()
        await { success.isFinishing }
        assertEquals("Nursery", server.state.bindings.getValue(serial).name)
    }

    @Test
    fun wrongWifiPasswordEndsOnTheFailurePageAndARetryAddsTheLight() {
        // "secret13" is not the "secret12" the light holds for Home, so the light rejects it.
        val failed = connectWithPassword(wifiSetting(), "secret13")
        assertTrue(failed is DeviceNetConnectFailedActivity)
        assertFalse(server.state.devices.containsKey(serial))
        // The failure page's OK starts a screen that is handed to wifiSetting as the guide, so the
        // retry re-enters at the guide step.
        failed.findViewById<View>(R.id.btn_ok).performClick()
        connectWithPassword(wifiSetting(next(failed)), "secret12")
        await { server.state.bindings.values.any { it.owner === account } }
        // Exactly one binding for this account, and it is this serial: the failed try left none
        // behind.
        assertEquals(listOf(serial), server.state.bindings.values.filter { it.owner === account }.map { it.sn })
    }

    @Test
    fun lightAlreadyBoundToThisAccountIsAddedAgain() {
        // The light is already bound to this account under another name.
        server.state.bindings[serial] = ApiState.Binding(serial, account, "Old name")
        val success = connectWithPassword(wifiSetting(), "secret12")
        success.findViewById<View>(R.id.btn_ok).performClick()
        await { success.isFinishing }
        // The second add keeps a single binding for the serial. OK was pressed without typing a
        // name, and the binding ends up with the app's name.
        assertEquals(1, server.state.bindings.values.count { it.sn == serial })
        assertEquals(app.getString(R.string.app_name), server.state.bindings.getValue(serial).name)
    }

    @Test
    fun bluetoothOffAsksToTurnItOnAndLeaves() {
        // With Bluetooth off, the search screen must not scan and must offer a dialog whose finish
        // button ends the screen.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val search = open(Intent(app, DeviceSearchActivity::class.java)) as DeviceSearchActivity
        assertFalse(search.bleManager.isScanning)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btn_dialog_finish).performClick()
        assertTrue(search.isFinishing)
    }

    /** Add device, then its guide. */
    private fun guide(): Activity {
        val add = open(Intent(app, AddDeviceActivity::class.java))
        // Picking the baby light makes the add screen start the guide.
        add.findViewById<View>(R.id.ll_baby_light).performClick()
        return next(add)
    }

    /** The guide, then the scan: picks the light and reads its serial, which the API checks. */
    private fun wifiSetting(guide: Activity = guide()): DeviceNetSetActivity {
        guide.findViewById<View>(R.id.btn_ok).performClick()
        val search = next(guide) as DeviceSearchActivity
        idle()
        val rows = search.findViewById<RecyclerView>(R.id.rv_light)
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(light.mac, row.findViewById<TextView>(R.id.tv_mac).text)
        row.performClick()
        search.findViewById<View>(R.id.btn_ok).performClick()
        return next(search) as DeviceNetSetActivity
    }

    /** Picks "Home" from the light's Wi-Fi list and sends it with the password; the user may leave the screen and come back before the light answers. */
    private fun connectWithPassword(setting: DeviceNetSetActivity, password: String, lookAway: Boolean = false): Activity {
        // Waits until both of the light's networks have reached the screen.
        await { setting.wifiList.size == 2 }
        setting.findViewById<View>(R.id.et_wifi_name).performClick()
        // The popup exists only after the name field is clicked, and its first row is Home.
        val list = setting.wifiPopup!!.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("Home", setting.findViewById<TextView>(R.id.et_wifi_name).text.toString())
        setting.findViewById<EditText>(R.id.et_wifi_pwd).setText(password)
        setting.findViewById<View>(R.id.btn_ok).performClick()
        // The setting screen is the newest recorded controller. It goes through pause, stop,
        // restart and resume while the light is still answering.
        if (lookAway) screens.last().pause().stop().restart().resume()
        return next(setting)
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        screens += controller
        return controller.get()
    }

    /** The screen the given one starts next, once it has started it. */
    private fun next(from: Activity): Activity {
        await { shadowOf(from).peekNextStartedActivity() != null }
        return open(shadowOf(from).nextStartedActivity)
    }

    /**
     * Advances the main looper and its clock by 100 ms, running whatever falls due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Runs the phone's main thread (its clock too) while the stand-ins answer on theirs. */
    private fun await(condition: () -> Boolean) {
        // Fails with "timed out" after 20 s of wall-clock time.
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(10)
        }
    }
}
