/*
 * Validates email strings with a regex after rejecting null, empty and any-case "NULL", and equips
 * an EditText with space stripping and a length cap.
 */
package app.device2

import android.text.InputFilter
import android.widget.EditText
import java.util.regex.Pattern

/**
 * 邮箱校验 + EditText 过滤工具
 */
object EmailValidator {

    private val emailPattern = Pattern.compile(
        "^([\\w-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([\\w-]+\\.)+))([a-zA-Z]{2,8}|[0-9]{2,8})(\\]?)$"
    )

    /** 判断邮箱格式是否有效。空/null/"NULL" 视为无效 */
    fun isValidEmail(email: String?): Boolean =
        if (isEmptyOrNull(email)) false else emailPattern.matcher(email).matches()

    fun isEmptyOrNull(value: String?): Boolean =
        value == null || "" == value || "NULL" == value.uppercase()

    /** 为 EditText 应用: 过滤空格 + 限制最大长度 */
    fun applyMaxLength(editText: EditText, maxLength: Int?) {
        val list = ArrayList<InputFilter>()
        list.add(SpaceFilter)
        // maxLength must be non-null or !! throws; assigning the array replaces any filters the
        // view already had.
        list.add(InputFilter.LengthFilter(maxLength!!))
        editText.filters = list.toTypedArray()
    }
}
