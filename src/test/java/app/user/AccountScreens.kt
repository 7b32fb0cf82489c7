package app.user

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import org.robolectric.Shadows.shadowOf
import standin.ApiServer

/** The API server's stand-in, started once per test JVM inside the sandbox, and typing on a screen. */
object AccountScreens {
    var started: ApiServer? = null
    val server get() = started ?: ApiServer().start().also { started = it }

    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done()) {
            check(System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Types into a field and leaves it, as the focus listeners see it. */
    fun Activity.type(id: Int, text: String) {
        val field = findViewById<EditText>(id)
        field.setText(text)
        field.onFocusChangeListener.onFocusChange(field, false)
    }
}
