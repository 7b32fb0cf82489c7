package com.calnobex.babylight.device.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.SeekBar
import app.device.BabyLightDevice
import app.device.DeviceManager
import app.mqtt.MqttManager
import app.mqtt.MqttTopicManager
import app.session.UserSession
import app.user.AccountScreens
import app.user.AccountScreens.until
import com.calnobex.babylight.R
import com.calnobex.babylight.device.bean.CommandBean
import com.calnobex.smart.bean.DataLogin
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.ApiState
import standin.MqttBroker
import java.util.UUID

/** The device screen and game mode against the API, the broker and the light stand-ins. */
@RunWith(RobolectricTestRunner::class)
class BabyDeviceTest {

    companion object {
        private val server = AccountScreens.server
        private val broker = lazy { MqttBroker.startWithLights(server.state) }

        @AfterClass @JvmStatic
        fun stop() {
            if (broker.isInitialized()) broker.value.stop()
            AccountScreens.started?.stop()
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val sn = "SN" + UUID.randomUUID().toString().take(8)
    private val screens = ArrayList<ActivityController<out Activity>>()
    private val light get() = server.state.deviceState(sn)

    @Before
    fun ownerWithLight() {
        broker.value
        val account = ApiState.Account("${UUID.randomUUID()}@example.com", "", "Mia")
        server.state.accounts[account.email] = account
        server.state.bindings[sn] = ApiState.Binding(sn, account, "Lamp")
        light.putAll(mapOf("onLine" to 1, "switch_main" to 1, "switch_light" to 1, "switch_games" to 0,
            "switch_color_mode" to 0, "light_bright_value" to 55, "while_noise_value" to 30))
        val token = server.state.issue(account, 7200).value
        val login = DataLogin(token)
        login.expires_in = "7200"
        login.userid = account.userId
        login.uniqueid = account.uniqueid
        UserSession.getInstance().saveLogin(login, account.email, "secret1", "email")
        MqttManager.getInstance().initClient(app, account.uniqueid, token)
        val device = BabyLightDevice()
        device.deviceSn = sn
        device.deviceName = "Lamp"
        device.mDeviceState = CommandBean()
        DeviceManager.getInstance().updateDevices(ArrayList(DeviceManager.getInstance().mDevices + device))
        MqttTopicManager.getInstance().subscribe(sn)
        until { sn in MqttTopicManager.getInstance().subscribedTopics }
    }

    @After
    fun leave() = screens.reversed().forEach { it.pause().stop().destroy() }

    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .also { screens += it }.setup().get()

    private fun deviceScreen() = open(Intent(app, BabyDeviceActivity::class.java).putExtra("extra_device_sn", sn))
        .also { s -> until { (s as BabyDeviceActivity).device?.mDeviceState?.switch_main == 1 } } as BabyDeviceActivity

    @Test
    fun powerGoesToTheLightAndTheScreenFollowsItsReply() {
        val screen = deviceScreen()
        screen.findViewById<View>(R.id.iv_power).performClick()
        until { light["switch_main"] == 0L || light["switch_main"] == 0 }
        until { !screen.findViewById<SeekBar>(R.id.sb_sound).isEnabled }
        assertEquals(0, screen.findViewById<SeekBar>(R.id.sb_sound).progress)
    }

    @Test
    fun brightnessFromTheBarReachesTheLight() {
        val screen = deviceScreen()
        val bar = screen.findViewById<SeekBar>(R.id.sb_light)
        bar.progress = 100
        // A drag ends in the listener the screen set on the bar.
        app.device.listeners.BrightnessSeekListener(screen).onStopTrackingTouch(bar)
        until { (light["light_bright_value"] as Number?)?.toInt() == 100 }
    }

    @Test
    fun gameModeStartsForTheChosenMinutesAndStops() {
        val screen = deviceScreen()
        screen.findViewById<View>(R.id.ll_game).performClick()
        val game = open(shadowOf(screen).nextStartedActivity) as DeviceGameModeActivity
        game.gameTime = 5
        game.findViewById<View>(R.id.btn_ok).performClick()
        until { game.isFinishing }
        assertEquals(300L, (light["games_setting_duration"] as Number).toLong())
        until { screen.findViewById<View>(R.id.ll_game_mode).visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.btn_quiet_game).performClick()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btn_dialog_right).performClick()
        until { (light["switch_games"] as Number).toInt() == 0 }
        assertTrue(screen.findViewById<View>(R.id.ll_game_mode).visibility != View.VISIBLE)
    }
}
