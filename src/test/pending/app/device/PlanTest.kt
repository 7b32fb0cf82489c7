package app.device

import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import app.base.RequestCallback
import app.device.listeners.NoiseListener
import app.device.listeners.PlanListener
import app.user.AccountScreens
import app.user.listener.ResetPasswordView
import app.user.presenter.LoginPresenter
import app.user.presenter.RegisterPresenter
import com.calnobex.babylight.device.bean.PlanBean
import com.calnobex.babylight.device.bean.WhileNoise
import com.calnobex.babylight.device.present.NewProgramPresenter
import com.calnobex.babylight.device.present.ProgramPresenter
import com.calnobex.framework.http.HttpException
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ApiServer
import standin.ApiState
import java.util.ArrayList
import java.util.UUID

/** Plans through the presenters of the plan list and the plan editor, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class PlanTest {

    class Screen(base: Context) : ContextWrapper(base), RequestCallback, ResetPasswordView, PlanListener, NoiseListener {
        val events = mutableListOf<String>()
        var plans: List<PlanBean> = emptyList()
        override fun onSuccess() { events += "success" }
        override fun onFailure(e: HttpException) { events += "failure ${e.code}" }
        override fun onSuccess(result: String) { events += "success $result" }
        override fun onError(error: String) { events += "error $error" }
        override fun showMessage(message: String?) { events += "message $message" }
        override fun onVerifySent() { events += "code sent" }
        override fun onPlansLoaded(plans: ArrayList<PlanBean>?) { this.plans = plans!!; events += "plans ${plans.size}" }
        override fun onPlanLoadStart() { events += "removed" }
        override fun onPlanAdded() { events += "noises" }
        override fun onPlanNameChanged(name: String) { events += "switch refused" }
        override fun onPlanSaved() { events += "switched" }
        override fun onPlanDeleted() { events += "presets" }
        override fun onNoiseListLoaded(list: List<WhileNoise>?) { events += "noise list" }
        override fun onNoiseLoadStart() { events += "deleted" }
        override fun onNoiseLoadFailed() { events += "limit" }

        fun await(event: String) {
            val end = System.currentTimeMillis() + 20000
            while (event !in events) {
                check(System.currentTimeMillis() < end) { "no $event in $events" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            events.clear()
        }
    }

    companion object {
        @AfterClass @JvmStatic
        fun stop() {
            AccountScreens.started?.stop()
        }
    }

    private val server = AccountScreens.server
    private val screen = Screen(RuntimeEnvironment.getApplication())
    private val sn = "SN" + UUID.randomUUID()
    private val content = mapOf<String, Any>("switch_light" to 1, "sleep_on_time" to mapOf("h" to 20, "m" to 0),
        "sleep_off_time" to mapOf("h" to 7, "m" to 0), "sleep_reuse_mode" to "1,2")

    /** A logged-in user who owns the light [sn]. */
    private fun owner() {
        val email = "${UUID.randomUUID()}@example.com"
        val register = RegisterPresenter(screen)
        register.sendRegisterCode(email)
        screen.await("code sent")
        register.register(email, "secret1", server.state.mailedCodes.getValue(email), "Mia")
        screen.await("success")
        LoginPresenter(screen).login(email, "secret1")
        screen.await("success")
        server.state.bindings[sn] = ApiState.Binding(sn, server.state.accounts.getValue(email), "Lamp")
    }

    @Test
    fun planIsAddedEditedSwitchedOffAndDeleted() {
        owner()
        val list = ProgramPresenter(screen)
        val editor = NewProgramPresenter(screen)
        list.fetchPrePlanList()
        screen.await("presets")
        assertEquals(3, DeviceManager.getInstance().plans!!.size)
        editor.addProgram("Night", content, sn)
        screen.await("success")
        list.fetchPlanList(sn)
        screen.await("plans 1")
        val plan = screen.plans.single()
        assertEquals("Night", plan.name)

        editor.updateProgram("Nap", plan.planId!!, content, sn)
        screen.await("success")
        list.updatePlanStatus(plan, 0, sn)
        screen.await("switched")
        assertEquals(0, plan.planStatus)
        list.fetchPlanList(sn)
        screen.await("plans 1")
        assertEquals("Nap", screen.plans.single().name)
        assertEquals(0, screen.plans.single().planStatus)

        editor.removePlan(plan.planId!!, sn)
        screen.await("deleted")
        list.fetchPlanList(sn)
        screen.await("plans 0")
    }

    @Test
    fun planPastTheLimitIsRefused() {
        owner()
        val editor = NewProgramPresenter(screen)
        repeat(ApiServer.MAX_PLANS) {
            editor.addProgram("Plan $it", content, sn)
            screen.await("success")
        }
        editor.addProgram("One more", content, sn)
        screen.await("limit")
        assertEquals(ApiServer.MAX_PLANS, server.state.bindings.getValue(sn).plans.size)
    }
}
