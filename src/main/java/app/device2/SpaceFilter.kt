/*
 * Strips spaces from text entered into an EditText.
 */
package app.device2

import android.text.InputFilter
import android.text.Spanned

/**
 * EditText 空格过滤器
 */
object SpaceFilter : InputFilter {
    /**
     * Returning null accepts the input as is; only input containing spaces is replaced.
     */
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? = source?.subSequence(start, end)?.takeIf { it.contains(' ') }?.toString()?.replace(" ", "")
}
