/*
 * Drives the device-screen and mode-list presenters against the test API server. It saves,
 * reorders and deletes favourite modes, and loads a light's state and its WhileNoise list. Screen
 * is a context that implements every presenter callback and records each call as a text event. Its
 * await idles the main looper until a named event appears, then clears the log. owner registers,
 * logs in and binds a new random serial, so each test runs as a new user with its own light.
 */
package app.device

import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import app.device.listeners.DeviceStateView
import app.device.listeners.ModelCallback
import app.user.listener.RegisterView
import app.user.presenter.LoginPresenter
import app.user.presenter.RegisterPresenter
import app.base.RequestCallback
import com.calnobex.babylight.device.bean.ModelBean
import com.calnobex.babylight.device.bean.SortBean
import com.calnobex.babylight.device.bean.WhileNoise
import com.calnobex.babylight.device.present.BabyDevicePresenter
import com.calnobex.babylight.device.present.ModelManagerPresenter
import com.calnobex.babylight.intelnet.response.data.DataDeviceState
import com.calnobex.framework.http.HttpException
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.user.AccountScreens
import standin.ApiServer
import standin.ApiState
import java.util.ArrayList
import java.util.UUID

/** Favourite modes through the presenters of the device screen and the mode list, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class FavouriteModeTest {

    /**
     * One object serves as the context and as every callback, so each presenter reports into the
     * same event log.
     */
    class Screen(base: Context) : ContextWrapper(base), RequestCallback, RegisterView, DeviceStateView, ModelCallback {
        val events = mutableListOf<String>()
        var models: List<ModelBean> = emptyList()
        override fun onSuccess() { events += "success" }
        override fun onFailure(e: HttpException) { events += "failure ${e.code}" }
        override fun onSuccess(result: String) { events += "success $result" }
        override fun onError(error: String) { events += "error $error" }
        override fun onDeviceStateLoaded(deviceState: DataDeviceState?) { events += "state" }
        override fun onModelRemoved(data: ModelBean?) { events += "model" }
        override fun onNoiseListLoaded(noises: ArrayList<WhileNoise>?) { events += "noises ${noises?.size}" }
        override fun onModelCollected() { events += "saved" }
        override fun onModelListLoaded(modelBeans: ArrayList<ModelBean>?) { models = modelBeans!!; events += "models ${models.size}" }
        override fun showMessage(message: String?) { events += "message $message" }
        override fun onVerifySent() { events += "code sent" }
        override fun onModelDeleted(bean: ModelBean) { events += "removed ${bean.schemaId}" }

        fun await(event: String) {
            val end = System.currentTimeMillis() + 20000
            while (event !in events) {
                check(System.currentTimeMillis() < end) { "no $event in $events" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            // Clearing the log stops a later await from matching an event left by an earlier step.
            events.clear()
        }
    }

    companion object {
        @AfterClass @JvmStatic
        fun stop() {
            // Stops the server only if AccountScreens started one.
            AccountScreens.started?.stop()
        }
    }

    private val server = AccountScreens.server
    private val screen = Screen(RuntimeEnvironment.getApplication())
    /**
     * A random serial keeps bindings apart between tests on the shared server.
     */
    private val sn = "SN" + UUID.randomUUID()

    /** A logged-in user who owns the light [sn]. */
    private fun owner() {
        val email = "${UUID.randomUUID()}@example.com"
        val register = RegisterPresenter(screen)
        register.sendRegisterCode(email)
        screen.await("code sent")
        // The code is taken from the codes the server state recorded as mailed.
        register.register(email, "secret1", server.state.mailedCodes.getValue(email), "Mia")
        screen.await("success")
        LoginPresenter(screen).login(email, "secret1")
        screen.await("success")
        // The binding is written straight into the server state after login.
        server.state.bindings[sn] = ApiState.Binding(sn, server.state.accounts.getValue(email), "Lamp")
    }

    @Test
    fun favouriteIsAddedReorderedAndDeleted() {
        owner()
        val device = BabyDevicePresenter(screen)
        device.collectSchemaInfo(sn, mapOf("switch_light" to 1, "rgb_value_value" to "ff0000"))
        screen.await("saved")
        // No fetch is called here, so the list reload comes after the save on its own.
        screen.await("models 1")
        assertEquals("ff0000", screen.models[0].color)
        device.collectSchemaInfo(sn, mapOf("switch_light" to 0))
        screen.await("models 2")
        // A mode saved with switch_light 0 and no colour is expected to come back with colour
        // C7BDBB.
        assertEquals("C7BDBB", screen.models[1].color)

        val (first, second) = screen.models
        val manager = ModelManagerPresenter(screen)
        // Sort indexes 0 and 1 swap the two modes, which the later reload shows.
        manager.sortModels(sn, arrayOf(SortBean(second.schemaId, 0, sn), SortBean(first.schemaId, 1, sn)))
        screen.await("success")
        device.fetchModelList(sn)
        screen.await("models 2")
        assertEquals(listOf(second.schemaId, first.schemaId), screen.models.map { it.schemaId })

        // Removal reports only the removed id, so the list is fetched again to check it.
        manager.removeModel(second)
        screen.await("removed ${second.schemaId}")
        device.fetchModelList(sn)
        screen.await("models 1")
        assertEquals(first.schemaId, screen.models.single().schemaId)
    }

    @Test
    fun stateAndNoisesOfTheLightAreLoadedAndAnotherLightRefused() {
        owner()
        val presenter = BabyDevicePresenter(screen)
        presenter.fetchShadow(sn)
        screen.await("state")
        presenter.fetchWhileNoiseList(sn)
        screen.await("noises ${ApiServer.NOISES.size}")
        assertEquals(ApiServer.NOISES.size, WhileNoiseManager.getInstance().mNoiseList.size)
        // A serial bound to no one is expected to give the message not your device, which comes
        // through onSuccess(result).
        presenter.fetchModelList("SN-not-mine")
        screen.await("success not your device")
    }
}
