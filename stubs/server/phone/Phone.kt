/*
 * Stand-in for the phone's screen and touch: runs the app in Robolectric as a phone starts it
 * (MyApplication, then the launcher activity of the manifest) and lets a person drive it with
 * typed lines, with the stand-ins of its servers and lights started first. It adds nothing to the
 * app. Lines:
 *   tap ID-OR-TEXT [N] | type ID TEXT | pick ID VALUE | back | wait SECONDS | show | shot FILE | quit
 * (tap takes the N-th view, from 0, with that id or text, or its clickable row; pick sets a picker,
 * such as the timer's or a program's hours and minutes). A light stands by in reach of the phone's
 * Bluetooth, serial BL000001, seeing the Wi-Fi "Home" (password secret12); its firmware 1.0 has a
 * release 1.1 to update to.
 * After each line it prints the screen on top: its activity, dialog or popup, and the visible views with
 * id, class, text and state, and the latest toast.
 */
package phone

import android.app.Activity
import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import com.calnobex.babylight.widgets.PickerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import standin.MqttBroker
import standin.ApiServer
import standin.ApiState
import standin.LightBle

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Phone {

    private val stack = ArrayList<ActivityController<out Activity>>()
    /** The screens under the top one, paused and stopped. */
    private val stopped = HashSet<ActivityController<out Activity>>()
    private val state = ApiState()
    private var lastToast: Toast? = null

    @Test
    fun run() {
        // Up before the app starts, as the vendor's servers and the lights are for a phone; inside
        // the test, where the phone's TLS (Conscrypt) is in place.
        state.files["fw-1.1"] = "babylight-1.1.bin" to ByteArray(1024)
        state.firmwareRelease = mapOf("version" to "1.1", "fileUrl" to "https://mi-api-pro.iot-service.example/file/fw-1.1/babylight-1.1.bin",
                "fileSize" to 1024, "md5" to "", "hints" to "Brighter night light", "method" to 1)
        ApiServer(state).start()
        MqttBroker.startWithLights(state)
        val app = RuntimeEnvironment.getApplication()
        // The manifest's content providers, which a phone creates before the app runs (Firebase's among them).
        for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().sortedByDescending { it.initOrder }) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<android.content.ContentProvider>).create(provider)
        }
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        LightBle(state, "BL000001", mapOf("Home" to "secret12")).install()
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle(1.0)
        show()
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            val line = input.readLine()?.trim() ?: break
            val words = line.split(" ", limit = 3)
            try {
                when (words[0]) {
                    "tap" -> tap(words[1], words.getOrNull(2)?.toInt() ?: 0)
                    "type" -> (find(words[1]) as TextView).let {
                        it.text = words.getOrElse(2) { "" }
                        // Only the listener hears of the focus loss: the field itself keeps its
                        // focus, where on a phone another view would take it.
                        it.onFocusChangeListener?.onFocusChange(it, false) // and leaves the field
                    }
                    "pick" -> (find(words[1]) as PickerView).run {
                        setSelected(words.getOrElse(2) { "" })
                        notifySelected()
                    }
                    "back" -> (popup()?.dismiss() ?: ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.onBackPressed()
                            ?: top().onBackPressed())
                    "wait" -> settle(words.getOrElse(1) { "1" }.toDouble())
                    "shot" -> shot(File(words[1]))
                    "show", "" -> {}
                    "quit" -> return
                    else -> println("lines: tap ID-OR-TEXT [N] | type ID TEXT | pick ID VALUE | back | wait SECONDS | show | shot FILE | quit")
                }
            } catch (e: Exception) {
                println("! $e")
            }
            settle(0.3)
            show()
        }
    }

    private fun start(intent: Intent) {
        val name = intent.component!!.className
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<out Activity>
        // As the system does: CLEAR_TOP closes the screen's earlier instance and all above it.
        val earlier = stack.indexOfLast { it.get().javaClass.name == name }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 && earlier >= 0) {
            val closed = stack.subList(earlier, stack.size).toList()
            stack.subList(earlier, stack.size).clear()
            closed.forEach { it.get().finish(); close(it) }
        }
        // As the system does: the screen below pauses, the new one starts, then the one below stops.
        val below = stack.lastOrNull()?.also { if (it !in stopped) it.pause() }
        stack.add(Robolectric.buildActivity(type, intent).setup())
        below?.let { if (stopped.add(it)) it.stop() }
    }

    private fun close(screen: ActivityController<out Activity>) {
        if (!stopped.remove(screen)) screen.pause().stop()
        screen.destroy()
    }

    private fun top(): Activity = stack.last().get()

    /** Lets the main looper and the app's own threads (network, MQTT) run for the given time. */
    private fun settle(seconds: Double) {
        val end = System.currentTimeMillis() + (seconds * 1000).toLong()
        do {
            shadowOf(Looper.getMainLooper()).idle()
            while (true) {
                val next = shadowOf(top()).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
                // An intent with no component is only printed, even one the app's own screens
                // could take; a phone would resolve it and open the matching screen.
                if (next.component != null) start(next) else println("(intent for outside the app: $next)")
            }
            // Finished screens close; the one then on top restarts, starts and resumes.
            for (screen in stack.filter { it.get().isFinishing }.take(stack.size - 1)) { stack.remove(screen); close(screen) }
            stack.last().takeIf { stopped.remove(it) }?.restart()?.resume()
            Thread.sleep(50)
            // The looper's clock moves 50 ms per pass, while idle() and the sleep also take real
            // time, so delayed messages run later than on a phone.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        } while (System.currentTimeMillis() < end)
    }

    private fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }

    private fun window(): View {
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        return popup()?.contentView ?: if (dialog != null && dialog.isShowing) dialog.window!!.decorView else top().window.decorView
    }

    private fun find(id: String): View {
        val number = top().resources.getIdentifier(id, "id", top().packageName)
        return window().findViewById(number) ?: throw IllegalArgumentException("no view $id on screen")
    }

    private fun tap(name: String, n: Int) {
        val number = top().resources.getIdentifier(name, "id", top().packageName)
        val found = ArrayList<View>()
        fun walk(view: View) {
            if (!view.isShown) return
            if ((number != 0 && view.id == number) || (view as? TextView)?.text?.toString() == name) found.add(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(window())
        var view: View? = found.getOrNull(n) ?: throw IllegalArgumentException("no view $name #$n on screen")
        while (view != null && !view.hasOnClickListeners() && !view.isClickable) view = view.parent as? View
        (view ?: found[n]).performClick()
    }

    private fun show() {
        val toast = ShadowToast.getLatestToast()
        if (toast != null && toast !== lastToast) {
            lastToast = toast
            println("(toast: " + (toast.view?.findViewById<TextView>(android.R.id.message)?.text ?: ShadowToast.getTextOfLatestToast()) + ")")
        }
        val dialog = ShadowDialog.getLatestDialog()
        println("== " + top().javaClass.simpleName + if (popup() != null) " / popup" else if (dialog != null && dialog.isShowing) " / " + dialog.javaClass.simpleName else "")
        print(window(), "  ")
    }

    private fun print(view: View, indent: String) {
        if (!view.isShown) return
        val id = if (view.id > 0 && view.id ushr 24 == 0x7f) view.resources.getResourceEntryName(view.id) else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }
        val state = listOfNotNull(
                if (view is CompoundButton) (if (view.isChecked) "checked" else "unchecked") else null,
                if (view.isSelected) "selected" else null,
                if (!view.isEnabled) "disabled" else null)
        if (id != null || text != null) {
            println(indent + listOfNotNull(id, view.javaClass.simpleName, text?.let { "\"$it\"" }).joinToString("  ")
                    + if (state.isEmpty()) "" else "  [" + state.joinToString(", ") + "]")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }

    private fun shot(file: File) {
        val view = window()
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.absolutePath}")
    }
}
