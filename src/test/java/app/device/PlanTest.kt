/*
 * Drives the plan list and plan editor activities with taps, time pickers and dialogs. Results are
 * checked both on screen and in the test API server's binding for the light. Before each test,
 * owner logs in a new account through LoginActivity and binds a new serial. It also starts the
 * MQTT broker once for the class, makes the light the current device and waits for its topic. The
 * editor is opened from the intent the list started, or directly for a preset. pick, name and row
 * work the picker dialog, the name dialog and the list rows.
 */
package app.device

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.common.device.PasswordUtils
import app.mqtt.MqttTopicManager
import app.user.AccountScreens
import app.user.AccountScreens.until
import app.widget.InputDialog
import com.calnobex.babylight.R
import com.calnobex.babylight.device.bean.CommandBean
import com.calnobex.babylight.device.bean.PlanBean
import com.calnobex.babylight.device.view.NewProgramActivity
import com.calnobex.babylight.device.view.ProgramActivity
import com.calnobex.babylight.user.view.LoginActivity
import com.calnobex.babylight.widgets.PickerView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.ApiServer
import standin.ApiState
import standin.MqttBroker
import java.time.Duration
import java.util.UUID

/** Plans through the plan list and the plan editor, by taps and picks, against the API and light stand-ins. */
@RunWith(RobolectricTestRunner::class)
class PlanTest {
    companion object {
        private var broker: MqttBroker? = null

        @AfterClass @JvmStatic
        fun stop() {
            broker?.stop()
            AccountScreens.started?.stop()
        }
    }

    private val server = AccountScreens.server
    private val sn = "SN" + UUID.randomUUID()
    /**
     * Getters, so each read sees the server's current maps for this test's serial.
     */
    private val light get() = server.state.deviceState(sn)
    private val plans get() = server.state.bindings.getValue(sn).plans

    /** A logged-in owner of the light [sn], which is the current device and on its topic. */
    @Before
    fun owner() {
        val email = "${UUID.randomUUID()}@example.com"
        server.state.accounts[email] = ApiState.Account(email, PasswordUtils.encode("secret1"), "Mia")
        // The login goes through LoginActivity's own fields and button, and the wait ends once the
        // activity is finishing.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.username_et).setText(email)
        login.findViewById<EditText>(R.id.password_et).setText("secret1")
        login.findViewById<Button>(R.id.btn_ok).performClick()
        until { login.isFinishing }
        // Bound only after login, to the account just created.
        server.state.bindings[sn] = ApiState.Binding(sn, server.state.accounts.getValue(email), "Lamp")
        // Started on the first test and reused by the rest.
        if (broker == null) broker = MqttBroker.startWithLights(server.state)
        DeviceManager.getInstance().updateDevices(arrayListOf(BabyLightDevice().apply { deviceSn = sn; mDeviceState = CommandBean() }))
        DeviceManager.getInstance().setCurrentDeviceSn(sn)
        // Cleared so that a list waiting for plans to be non-null sees a new load, not the
        // previous test's plans.
        DeviceManager.getInstance().plans = null
        MqttTopicManager.getInstance().subscribe(sn)
        until { sn in MqttTopicManager.getInstance().subscribedTopics }
    }

    private fun editor(intent: Intent) = Robolectric.buildActivity(NewProgramActivity::class.java, intent).setup().get()

    /** The editor as the add sheet opens it for a preset: 1 sleep, 2 wake up, 3 custom. */
    private fun preset(type: Int) = ApiServer.PRESETS[type - 1].let {
        // Type 1 reads PRESETS[0] for its name and content. The plan is built with a null id and
        // status 0.
        editor(Intent().putExtra("extra_plan_type", type).putExtra("extra_model", PlanBean(null, it["name"] as String, 0, it["content"] as String)))
    }

    /** Opens a time picker, turns the hour wheel and confirms. */
    private fun NewProgramActivity.pick(row: Int, hour: String) {
        findViewById<View>(row).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<PickerView>(R.id.pv_hour).run { setSelected(hour); notifySelected() }
        dialog.findViewById<View>(R.id.bt_ok).performClick()
    }

    private fun NewProgramActivity.name(name: String) {
        findViewById<View>(R.id.ll_plan_name).performClick()
        (ShadowDialog.getLatestDialog() as InputDialog).run { editText.setText(name); confirmButton.performClick() }
    }

    /** The item and the swipe menu of a row of the plan list. */
    private fun ProgramActivity.row(position: Int): ViewGroup {
        val list = findViewById<RecyclerView>(R.id.rv_program_list)
        // Idles the main looper for a second so the adapter's posted updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Measuring and laying out at 1080 by 1920 gives the RecyclerView a size, so
        // findViewHolderForAdapterPosition has bound rows to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Inside the returned group, child 0 is the item and child 1 the swipe menu, which is how
        // the tests use them.
        return (list.findViewHolderForAdapterPosition(position)!!.itemView as ViewGroup).getChildAt(0) as ViewGroup
    }

    /**
     * Null when no toast has been shown.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun planIsAddedListedEditedSwitchedOffAndDeleted() {
        // A plan already exists, so the list starts with one row.
        plans.add(mutableMapOf("planId" to "old", "name" to "Old", "planStatus" to 1, "content" to "{}"))
        val list = Robolectric.buildActivity(ProgramActivity::class.java).setup().get()
        // Both the manager's plans and the adapter must be filled before going on.
        until { DeviceManager.getInstance().plans != null && list.adapter!!.itemCount == 1 }
        list.findViewById<View>(R.id.btn_add).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rl_sleep).performClick()
        // Robolectric records the started activity instead of running it, so the editor is built
        // here from that intent.
        val add = editor(shadowOf(list).nextStartedActivity)
        add.pick(R.id.ll_plan_start, "20")
        add.pick(R.id.ll_plan_close, "07")
        add.findViewById<View>(R.id.bt_ok).performClick()
        until { add.isFinishing && list.adapter!!.itemCount == 2 }
        // Picking 20 and 07 on the hour wheel shows as 20:00 - 07:00. The new plan is row 1, after
        // the old one.
        assertEquals("20:00 - 07:00", list.row(1).getChildAt(0).findViewById<TextView>(R.id.tv_program_time).text)

        list.row(1).getChildAt(0).performClick()
        val edit = editor(shadowOf(list).nextStartedActivity)
        edit.name("Nap")
        edit.findViewById<View>(R.id.bt_ok).performClick()
        until { edit.isFinishing && list.adapter!!.getPlans()[1].name == "Nap" }

        list.row(1).getChildAt(0).findViewById<View>(R.id.sw_program).performClick()
        // The row's switch turns the plan off at the server, where its planStatus becomes 0.
        until { plans[1]["planStatus"] == 0 }

        // Deleted by the row's swipe menu, and the other one from its editor's title bar.
        list.row(1).getChildAt(1).performClick()
        until { list.adapter!!.itemCount == 1 && plans.size == 1 }
        list.row(0).getChildAt(0).performClick()
        val old = editor(shadowOf(list).nextStartedActivity)
        old.findViewById<View>(R.id.iv_title_right).performClick()
        // The right button of the delete dialog confirms.
        old.deleteDialog!!.findViewById<View>(R.id.btn_dialog_right).performClick()
        until { old.isFinishing && list.adapter!!.itemCount == 0 && plans.isEmpty() }
        // Once no plans are left, the empty view is shown.
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.ll_program_empty).visibility)
    }

    @Test
    fun previewShowsOnTheLightAndUnsavedEditsAskBeforeLeaving() {
        val editor = preset(1)
        editor.findViewById<View>(R.id.bt_preview).performClick()
        // The wait checks the noise file id and the noise switch that the broker's light records.
        until { light["while_noise_file_id"] == "5" && light["switch_while_noise"] == 1L }

        editor.pick(R.id.ll_plan_start, "21")
        editor.findViewById<View>(R.id.iv_title_left).performClick()
        // The left exit-dialog button keeps the editor open. The right one, tapped next, leaves
        // it.
        editor.exitDialog!!.findViewById<View>(R.id.btn_dialog_left).performClick()
        assertFalse(editor.isFinishing)
        editor.findViewById<View>(R.id.iv_title_left).performClick()
        editor.exitDialog!!.findViewById<View>(R.id.btn_dialog_right).performClick()
        // Leaving after a preview is expected to switch the light's noise off again.
        until { editor.isFinishing && light["switch_while_noise"] == 0L }
    }

    @Test
    fun emptyNameAndPlanPastTheLimitAreRefused() {
        val editor = preset(3)
        editor.pick(R.id.ll_plan_start, "20")
        editor.pick(R.id.ll_plan_close, "07")
        editor.findViewById<View>(R.id.bt_ok).performClick()
        // Saving is refused by toast while no name has been entered for the custom preset.
        until { toast() == "Name is not set" }

        // Filling the server up to MAX_PLANS makes the next save go past the limit.
        repeat(ApiServer.MAX_PLANS) { plans.add(mutableMapOf("planId" to "$it", "name" to "Plan $it", "planStatus" to 1, "content" to "{}")) }
        editor.name("One more")
        editor.findViewById<View>(R.id.bt_ok).performClick()
        until { toast() == "Program limit reached" }
        // The refused save added no plan.
        assertEquals(ApiServer.MAX_PLANS, plans.size)
    }
}
