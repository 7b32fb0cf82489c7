package com.calnobex.babylight.device.view

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.BabyLightDevice
import app.device.DeviceManager
import app.mqtt.MqttManager
import app.mqtt.MqttTopicManager
import app.user.AccountScreens
import com.calnobex.babylight.R
import com.calnobex.babylight.device.bean.CommandBean
import com.calnobex.babylight.home.view.FirmUpdateActivity
import com.calnobex.babylight.user.view.MySharedActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowToast
import standin.ApiServer
import standin.ApiState
import standin.MqttBroker
import java.time.Duration
import java.util.UUID

/** Device settings, sharing, device info, firmware update and my shares, against the API, broker and light stand-ins. */
@RunWith(RobolectricTestRunner::class)
class DeviceSettingsTest {

    /**
     * Server and broker are shared by all tests of the class and start on the first read of
     * server. The broker is started inside the same lazy block from the server's state, so one
     * exists exactly when the other does.
     */
    companion object {
        private val started = lazy { ApiServer().start().also { broker = MqttBroker.startWithLights(it.state) } }
        val server by started
        private var broker: MqttBroker? = null

        @AfterClass @JvmStatic
        fun stop() {
            // Checking isInitialized first avoids reading server, which would start a server only
            // to stop it when no test ran.
            if (started.isInitialized()) { server.stop(); broker?.stop() }
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val screens = ArrayList<ActivityController<out Activity>>()
    /**
     * "BL" plus the first 8 characters of a random UUID, for example "BL3f2a9c1d". This gives each
     * test a new key in the server state, which outlives single tests.
     */
    private val sn = "BL" + UUID.randomUUID().toString().take(8)
    private lateinit var owner: ApiState.Account
    /**
     * Kept so tests can read the server-side name and receivers of this binding directly.
     */
    private lateinit var binding: ApiState.Binding

    @Before
    fun ownerWithLight() {
        owner = account("Mia")
        binding = ApiState.Binding(sn, owner, "Lamp")
        server.state.bindings[sn] = binding
        // The stored firmware version 1.0 is what the firmware tests' release of 2.0 is compared
        // with.
        server.state.deviceState(sn).putAll(mapOf("onLine" to 1, "switch_screen" to 1, "screen_bright_value" to 1, "ota_frim_upgrade_version" to "1.0"))
        // Signing in connects the MQTT client, so the subscription below has a connection to go
        // through.
        signIn(owner)
        val device = BabyLightDevice()
        device.deviceSn = sn
        device.deviceName = "Lamp"
        device.userId = owner.userId
        device.state = 1
        device.mDeviceState = CommandBean().apply { ota_frim_upgrade_version = "1.0" }
        // A local copy of the light matching the server binding, made the current device on the
        // next line.
        DeviceManager.getInstance().updateDevices(arrayListOf(device))
        DeviceManager.getInstance().setCurrentDeviceSn(sn)
        MqttTopicManager.getInstance().subscribe(sn)
        // Waiting until the topic is really subscribed keeps later commands from racing the
        // subscription.
        await { sn in MqttTopicManager.getInstance().subscribedTopics }
    }

    @After
    fun leave() {
        // Reversed so the newest screen is torn down first, as a back stack would be.
        screens.reversed().forEach { it.pause().stop().destroy() }
        // The release lives in shared server state, and a leftover one would raise the update dot
        // in later tests.
        server.state.firmwareRelease = null
    }

    @Test
    fun renamesTheLight() {
        val settings = open(DeviceSettingActivity::class.java)
        settings.findViewById<View>(R.id.ll_setting_device_name).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edit_nickname).setText("Nursery")
        dialog.findViewById<View>(R.id.button_confirm).performClick()
        // Two separate waits: one for the server binding and one for the settings row's text.
        await { binding.name == "Nursery" }
        await { settings.findViewById<TextView>(R.id.tv_setting_device_name).text == "Nursery" }
    }

    @Test
    fun setsTheDisplayBrightness() {
        // As the light's screen opens it: display on, brightness low.
        val settings = open(Intent(app, DeviceSettingActivity::class.java).putExtra("extra_device_screen", 1).putExtra("extra_device_screen_value", 1))
        settings.findViewById<View>(R.id.ll_setting_device_bright).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.ll_high).performClick()
        dialog.findViewById<View>(R.id.bt_ok).performClick()
        // High must arrive as 3, up from the 1 set before the test. The value is compared with 3L,
        // so it has to come back as a Long for equals to hold.
        await { server.state.deviceState(sn)["screen_bright_value"] == 3L }
        await { settings.findViewById<TextView>(R.id.tv_setting_device_bright).text == app.getString(R.string.device_screen_high) }
    }

    @Test
    fun screenTipShowsTheTip() {
        val settings = open(DeviceSettingActivity::class.java)
        settings.findViewById<View>(R.id.iv_screen_tip).performClick()
        // The tip is a PopupWindow, so it is read from the application shadow rather than from
        // ShadowDialog.
        val tip = shadowOf(app).latestPopupWindow
        assertTrue(tip.isShowing)
        assertEquals(app.getString(R.string.devset_screen_tips), tip.contentView.findViewById<TextView>(R.id.tv_read).text.toString())
    }

    @Test
    fun ownerRemovesTheLight() {
        val settings = open(DeviceSettingActivity::class.java)
        settings.findViewById<View>(R.id.ll_setting_device_remove).performClick()
        // The right button of the confirmation dialog confirms the removal.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_right).performClick()
        await { settings.isFinishing }
        assertNull(server.state.bindings[sn])
    }

    @Test
    fun sharesToASecondAccountWhoSeesItAndThenUnshares() {
        val other = account("Leo")
        val sharing = shareScreen()
        type(sharing, other.email)
        // The first OK only looks up the typed address, and the matching user row then appears;
        // the second OK below sends the share.
        await { sharing.findViewById<View>(R.id.ll_user).visibility == View.VISIBLE }
        assertEquals("Leo", sharing.findViewById<TextView>(R.id.tv_name).text)
        sharing.findViewById<View>(R.id.btn_ok).performClick()
        await { sharing.isFinishing }
        // Exactly one receiver, and it is Leo.
        assertEquals(listOf(other), binding.receivers.toList())

        // Re-initialises the MQTT client with Leo's token, so the next screens act as Leo.
        signIn(other)
        val accepted = open(MySharedActivity::class.java)
        accepted.findViewById<View>(R.id.tv_accepted).performClick()
        await { accepted.findViewById<RecyclerView>(R.id.rv_share).adapter!!.itemCount == 1 }

        signIn(owner)
        val shared = open(MySharedActivity::class.java)
        val rows = shared.findViewById<RecyclerView>(R.id.rv_share)
        await { rows.adapter!!.itemCount == 1 }
        // Clicking the first shared row opens the screen that manages that share. The light is
        // selected in it, OK is pressed and the dialog is confirmed.
        val manager = next(shared, row(rows))
        row(manager.findViewById(R.id.rv_light)).performClick()
        manager.findViewById<View>(R.id.btn_ok).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_right).performClick()
        await { manager.isFinishing }
        assertTrue(binding.receivers.isEmpty())
    }

    @Test
    fun sharingToOneselfAndASixthShareAreRefused() {
        // The owner's own address is refused with a toast, and no receiver is added.
        type(shareScreen(), owner.email)
        await { toast() == app.getString(R.string.share_cant_yourself) }
        assertTrue(binding.receivers.isEmpty())

        // Five receivers are added straight to the server binding, without the app, to reach the
        // limit.
        repeat(5) { binding.receivers.add(account("R$it")) }
        // The first recorded screen is the settings screen that shareScreen opened, still alive
        // beneath the sharing screen.
        val settings = screens.first().get()
        settings.findViewById<View>(R.id.ll_setting_device_share).performClick()
        await { toast() == app.getString(R.string.share_five_limit) }
        // next already took the sharing screen's intent off the queue, so null here means the
        // limit started no new screen.
        assertNull(shadowOf(settings).peekNextStartedActivity())
    }

    @Test
    fun firmwareUpdateRunsToDone() {
        val update = updateScreen("https://files.example/fw-2.0.bin")
        await { update.findViewById<TextView>(R.id.tv_progress).text == "100%" }
        // Reaching 100% must also have moved the server's recorded version to the release's 2.0.
        assertEquals("2.0", server.state.deviceState(sn)["ota_frim_upgrade_version"])
    }

    @Test
    fun failedFirmwareUpdateOffersARetry() {
        // With this fileUrl the update fails. The test detects this when OK becomes visible again,
        // carrying the update label as a retry.
        val update = updateScreen("")
        await { update.findViewById<View>(R.id.btn_ok).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.dev_ota_update), update.findViewById<TextView>(R.id.btn_ok).text)
    }

    /** Settings (the red dot of a newer firmware), device info, then "update". */
    private fun updateScreen(fileUrl: String): Activity {
        server.state.firmwareRelease = mapOf("version" to "2.0", "fileUrl" to fileUrl, "fileSize" to 1, "md5" to "", "hints" to "", "method" to 1)
        val settings = open(DeviceSettingActivity::class.java)
        // The dot shows once settings has fetched the release and found it newer than the device's
        // version.
        await { settings.findViewById<View>(R.id.device_up_dot_tv).visibility == View.VISIBLE }
        settings.findViewById<View>(R.id.ll_setting_device_info).performClick()
        // No view is passed because the info row was just clicked.
        val info = next(settings)
        val update = next(info, info.findViewById(R.id.btn_update))
        assertTrue(update is FirmUpdateActivity)
        return update
    }

    private fun shareScreen(): Activity {
        val settings = open(DeviceSettingActivity::class.java)
        return next(settings, settings.findViewById(R.id.ll_setting_device_share))
    }

    /** Types an e-mail address and presses OK. */
    private fun type(sharing: Activity, email: String) {
        sharing.findViewById<EditText>(R.id.et_user_email).setText(email)
        sharing.findViewById<View>(R.id.btn_ok).performClick()
    }

    private fun account(nickname: String) = ApiState.Account("${UUID.randomUUID()}@example.com", "secret1", nickname)
        .also { server.state.accounts[it.email] = it }

    private fun signIn(account: ApiState.Account) {
        MqttManager.getInstance().initClient(app, account.uniqueid, AccountScreens.signIn(server.state, account).access_token)
        MqttManager.getInstance().connect(null)
        await { MqttManager.getInstance().isConnected() }
    }

    /** The app's toasts carry their text in a view of their own. */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun row(list: RecyclerView): View {
        // A RecyclerView binds holders only after a layout pass. Laying it out at 1080×1920 makes
        // position 0 exist, so it can be clicked.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    private fun open(type: Class<out Activity>) = open(Intent(app, type))

    private fun open(intent: Intent): Activity {
        // Pausing the current top screen mirrors a new screen covering it. Only the top one is
        // paused, so older screens stay as they were.
        screens.lastOrNull()?.pause()
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        screens += controller
        return controller.get()
    }

    /** Clicks [view] if given, then opens the screen [from] starts. */
    private fun next(from: Activity, view: View? = null): Activity {
        view?.performClick()
        // nextStartedActivity removes the intent it returns, so each started screen is opened
        // once.
        await { shadowOf(from).peekNextStartedActivity() != null }
        return open(shadowOf(from).nextStartedActivity)
    }

    private fun await(condition: () -> Boolean) {
        // Wall-clock limit of 20 s. Each round advances the looper's clock by 100 ms, running
        // posted and delayed tasks, then sleeps so the server and broker threads can answer; check
        // throws "timed out" past the limit.
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }
}
