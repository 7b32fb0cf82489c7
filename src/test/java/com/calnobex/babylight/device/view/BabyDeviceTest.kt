/*
 * Drives the baby light's device screen and the activities it opens, against the API server, an
 * MQTT broker that answers for lights, and each light's state kept in server.state. Before each
 * test, open binds a fresh serial number to a new account with one saved mode and sets the light's
 * switches. It then connects MQTT with a token from AccountScreens.signIn, registers the device
 * with DeviceManager and subscribes to its topic. Tests act on views and dialogs, then use until
 * to wait for the light's values to change and for the screen to follow. close tears down every
 * started activity, newest first.
 */
package com.calnobex.babylight.device.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.BabyLightDevice
import app.device.DeviceManager
import app.device.WhileNoiseManager
import app.mqtt.MqttManager
import app.mqtt.MqttTopicManager
import app.user.AccountScreens
import app.user.AccountScreens.until
import app.widget.colorpick.ColorConverter
import com.calnobex.babylight.R
import com.calnobex.babylight.widgets.LampView
import com.calnobex.babylight.widgets.PickerView
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobProxy
import com.evernote.android.job.util.JobCat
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
import standin.ApiState
import standin.MqttBroker
import java.time.Duration
import java.util.UUID

/** The device screen, game mode and offline page against the API, the broker and the light stand-ins. */
@RunWith(RobolectricTestRunner::class)
class BabyDeviceTest {

    companion object {
        /**
         * One broker serves the whole class. It is started in the first open and stopped together
         * with the API server after the class.
         */
        private var broker: MqttBroker? = null

        @AfterClass @JvmStatic
        fun stop() {
            broker?.stop()
            AccountScreens.started?.stop()
        }
    }

    /**
     * This is a getter, so each read goes through AccountScreens.server, which starts the server
     * on first use.
     */
    private val state get() = AccountScreens.server.state
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A random serial per test keeps bindings and light state on the shared server apart. light
     * reads that device's state map on each access.
     */
    private val sn = "SN" + UUID.randomUUID().toString().take(8)
    private val light get() = state.deviceState(sn)
    /**
     * Every activity built by start is kept here, so close can pause, stop and destroy them in
     * reverse order.
     */
    private val screens = ArrayList<ActivityController<*>>()
    private lateinit var screen: BabyDeviceActivity

    /** The owner, with one favourite, opens the light from the device list. */
    @Before
    fun open() {
        if (broker == null) broker = MqttBroker.startWithLights(state)
        val account = ApiState.Account("${UUID.randomUUID()}@example.com", "", "Mia")
        state.bindings[sn] = ApiState.Binding(sn, account, "Lamp").apply {
            // One saved mode at index 0 gives the mode strip its first item, which several tests
            // click.
            modes += mutableMapOf("schemaId" to "mode-$sn", "name" to "Mode 1", "type" to 1, "content" to "{}", "index" to 0)
        }
        light.putAll(mapOf("switch_main" to 1, "switch_light" to 1, "switch_games" to 0))
        // MQTT connects with the account's uniqueid and the access token that signIn issued and
        // saved into UserSession.
        MqttManager.getInstance().initClient(context, account.uniqueid, AccountScreens.signIn(state, account).access_token)
        val device = BabyLightDevice()
        device.deviceSn = sn
        // The new device is appended to DeviceManager's current list rather than replacing it.
        DeviceManager.getInstance().updateDevices(ArrayList(DeviceManager.getInstance().mDevices + device))
        WhileNoiseManager.getInstance().mNoiseList.clear()
        MqttTopicManager.getInstance().subscribe(sn)
        // Waits for the topic subscription before opening the screen, then waits for switch_main
        // == 1 to arrive, so every test starts from the state set above.
        until { sn in MqttTopicManager.getInstance().subscribedTopics }
        screen = start(Intent(context, BabyDeviceActivity::class.java).putExtra("extra_device_sn", sn))
        until { screen.device?.mDeviceState?.switch_main == 1 }
    }

    @After
    fun close() = screens.reversed().forEach { it.pause().stop().destroy() }

    /**
     * Builds whichever activity the intent names, so intents taken from nextStartedActivity open
     * with their extras. The controller is recorded for close.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : DeviceBaseActivity> start(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent)
            .also { screens += it }.setup().get()

    /** A tap on the screen, past its double-tap guard. */
    private fun tap(id: Int) {
        // Sleeps before every click, so consecutive taps in one test are at least 500 ms apart.
        Thread.sleep(500)
        screen.findViewById<View>(id).performClick()
    }

    /** A view of the dialog showing it. */
    private fun <T : View> dialogView(id: Int): T {
        // Only dialogs that are still showing and contain the view count, and the last one found
        // is used, because earlier dialogs of the same test stay recorded.
        val has = { d: android.app.Dialog -> d.isShowing && d.findViewById<View>(id) != null }
        until { ShadowDialog.getShownDialogs().any(has) }
        return ShadowDialog.getShownDialogs().last(has).findViewById(id)
    }

    private fun dialogTap(id: Int) = dialogView<View>(id).performClick()

    private fun <T : View> view(id: Int): T = screen.findViewById(id)

    /**
     * Compares as text and drops a trailing ".0", so a stored 100.0 matches an expected 100.
     */
    private fun lightHas(key: String, value: Any) = until { light[key]?.toString()?.removeSuffix(".0") == value.toString() }

    @Test
    fun lightControlsAndFavouriteChangeTheLightAndTheScreenFollows() {
        val bar = view<SeekBar>(R.id.sb_light)
        bar.progress = 100
        // Setting progress in code does not call onStopTrackingTouch, so the test calls it
        // directly, as the end of a drag would.
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        lightHas("light_bright_value", 100)

        tap(R.id.ll_light)
        // v_2 is only tapped once it carries a tag, which the test takes as the colour dialog
        // being ready.
        until { dialogView<View>(R.id.v_2).tag != null }
        dialogTap(R.id.v_2)
        dialogTap(R.id.bt_ok)
        lightHas("switch_color_mode", 1)
        until { view<LampView>(R.id.lamp).lampColor == ColorConverter.parseColor(light["rgb_value_value"] as String) }
        // In colour mode the brightness bar is disabled.
        assertFalse(bar.isEnabled)

        tap(R.id.ll_child_lock)
        dialogTap(R.id.btn_dialog_right)
        lightHas("switch_child_lock", 1)
        until { view<View>(R.id.iv_child_lock).visibility == View.VISIBLE }

        val modes = view<RecyclerView>(R.id.rv_modes)
        until { modes.findViewHolderForAdapterPosition(0) != null }
        // Clicking the saved mode applies it. The light reports switch_light 0 and the heart shows
        // as selected. Tapping the heart then removes the mode from the server binding and from
        // the strip.
        modes.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        lightHas("switch_light", 0)
        until { view<View>(R.id.iv_love).isSelected }
        tap(R.id.iv_love)
        until { state.bindings.getValue(sn).modes.isEmpty() }
        until { modes.adapter!!.itemCount == 0 }

        // Powering off sets switch_main to 0, and the noise volume bar becomes disabled.
        tap(R.id.iv_power)
        lightHas("switch_main", 0)
        until { !view<SeekBar>(R.id.sb_sound).isEnabled }
    }

    @Test
    fun noiseAndCountdownChangeTheLightAndTheScreenFollows() {
        tap(R.id.iv_play)
        lightHas("switch_while_noise", 1)
        // The noise that plays is the first entry of WhileNoiseManager's list. open cleared that
        // list, so the screen has filled it again by this point.
        assertEquals(WhileNoiseManager.getInstance().mNoiseList[0].whileNoiseNum, light["while_noise_file_id"])
        until { view<View>(R.id.iv_play).isSelected }
        val volume = view<SeekBar>(R.id.sb_sound)
        volume.progress = 80
        shadowOf(volume).onSeekBarChangeListener.onStopTrackingTouch(volume)
        lightHas("while_noise_value", 80)

        tap(R.id.ll_timer)
        dialogView<PickerView>(R.id.pv_minute).apply { setSelected("05"); notifySelected() }
        dialogTap(R.id.bt_ok)
        until { view<View>(R.id.ll_count_down).visibility == View.VISIBLE }
        // The countdown may have ticked from five into four minutes by the time it is read, so
        // both 00:05:ss and 00:04:ss are accepted.
        assertTrue(view<TextView>(R.id.tv_count_down).text.matches(Regex("00:0[45]:\\d\\d")))
    }

    @Test
    fun manageModesOpensEmptyWhenNoModeIsSaved() {
        // As for a new account: the light's favourites gone, none kept by the app.
        until { DeviceManager.getInstance().getModels(sn) != null }
        // Modes are cleared both from the server binding and from DeviceManager's cache, after
        // waiting for the cache to be filled, so neither source can supply one.
        state.bindings.getValue(sn).modes.clear()
        DeviceManager.getInstance().removeModels(sn)
        tap(R.id.ll_mode_edit)
        // The manage screen is built from the intent that the tap started.
        val manage = start<ModelManageActivity>(shadowOf(screen).nextStartedActivity)
        assertEquals(0, manage.findViewById<RecyclerView>(R.id.rv_mode_list).adapter!!.itemCount)
    }

    @Test
    fun theLastModeDeletedInManageModesLeavesTheStrip() {
        val modes = view<RecyclerView>(R.id.rv_modes)
        until { modes.findViewHolderForAdapterPosition(0) != null }
        modes.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        until { view<View>(R.id.iv_love).isSelected }
        tap(R.id.ll_mode_edit)
        val list = start<ModelManageActivity>(shadowOf(screen).nextStartedActivity).findViewById<RecyclerView>(R.id.rv_mode_list)
        until { list.findViewHolderForAdapterPosition(0) != null }
        // The trash icon on the only mode deletes it. Back on the device screen, the strip empties
        // and the heart deselects without the test going back to that screen.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_trash).performClick()
        until { state.bindings.getValue(sn).modes.isEmpty() }
        until { modes.adapter!!.itemCount == 0 && !view<View>(R.id.iv_love).isSelected }
    }

    @Test
    fun gameModeStartsAndStops() {
        tap(R.id.ll_game)
        val game = start<DeviceGameModeActivity>(shadowOf(screen).nextStartedActivity)
        game.findViewById<View>(R.id.btn_ok).performClick()
        until { game.isFinishing }
        // Pressing ok on the game screen without changing anything sends a duration of 900 to the
        // light.
        lightHas("games_setting_duration", 900)
        until { view<View>(R.id.ll_game_mode).visibility == View.VISIBLE }
        tap(R.id.btn_quiet_game)
        dialogTap(R.id.btn_dialog_right)
        lightHas("switch_games", 0)
        until { view<View>(R.id.ll_game_mode).visibility == View.GONE }
    }

    @Test
    fun lightThatDoesNotAnswerLeavesGameModeOff() {
        // With the binding removed, the light's command goes unanswered, so the app's timeout job
        // decides the outcome.
        state.bindings.remove(sn)
        tap(R.id.ll_game)
        val game = start<DeviceGameModeActivity>(shadowOf(screen).nextStartedActivity)
        val jobs = { JobManager.instance().getAllJobRequestsForTag("MqttRequestJob") }
        // The job ids taken before the click tell this request's timeout job apart from earlier
        // ones.
        val before = jobs().map { it.jobId }
        game.findViewById<View>(R.id.btn_ok).performClick()
        until { jobs().any { it.jobId !in before } }
        // The system runs the timeout job when its time comes: here at once.
        jobs().filter { it.jobId !in before }.forEach {
            // executeJobRequest runs the job body directly, with the request's transient extras,
            // instead of waiting for the scheduler.
            JobProxy.Common(context, JobCat("test"), it.jobId).executeJobRequest(it, it.transientExtras)
        }
        // Runs a fixed 50 rounds of looper idling and 10 ms sleeps instead of waiting on a
        // condition, because the expectation here is that nothing changes.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertFalse(game.isFinishing)
        assertEquals(View.GONE, view<View>(R.id.ll_game_mode).visibility)
    }

    @Test
    fun lightGoingOfflineLeadsToTheOfflinePage() {
        // A state message with onLine 0 is published on the device's topic under a light's client
        // id, as if the light had sent it.
        broker!!.publish("/iot/get/$sn", """{"method":2,"flownum":"","state":{"onLine":0}}""".toByteArray(), "light-$sn")
        until { DeviceBaseActivity.getLoadingDialog(screen)?.isShowing == true }
        val waiting = DeviceBaseActivity.getLoadingDialog(screen)!!.findViewById<TextView>(com.calnobex.framework.R.id.loading_tv)
        assertEquals(View.VISIBLE, waiting.visibility)
        assertEquals(context.getString(R.string.warning_waiting), waiting.text)
        // Moves the main looper's clock 60 seconds ahead, so the waiting dialog's time runs out
        // and the offline page is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        val offline = start<DeviceOffLineActivity>(shadowOf(screen).nextStartedActivity)
        // The right title icon on the offline page leads to DeviceSettingActivity.
        offline.findViewById<View>(R.id.iv_title_right).performClick()
        assertEquals(DeviceSettingActivity::class.java.name, shadowOf(offline).nextStartedActivity.component!!.className)
    }
}
