package app.device2

import android.text.InputFilter
import android.widget.EditText

/**
 * Caps how many characters an input field takes.
 */
object EditTextHelper {

    fun setMaxLength(editText: EditText, maxLength: Int) {
        // Replaces every filter already on the field, not just an earlier length cap.
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }
}
