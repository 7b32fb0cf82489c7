/*
 * Turns millisecond timestamps into display strings using shared fixed formatters or per-call
 * patterns. The String-input methods parse a Long and pick a format by age and calendar year,
 * returning "unknow" for empty or unparsable input.
 */
package app.device2

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 统一的时间格式化工具
 */
object DateFormatter {

    val dateFormat = SimpleDateFormat("yy-MM-dd")
    val timeFormat = SimpleDateFormat("HH:mm")
    val monthDayFormat = SimpleDateFormat("MM-dd")
    val fullFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
    val monthDayTimeFormat = SimpleDateFormat("MM-dd HH:mm")

    fun formatTime(time: Long, pattern: String?): String =
        SimpleDateFormat(pattern).format(time)

    /**
     * JvmStatic lets Java call it statically; output is 14 digits, year through seconds.
     */
    @JvmStatic
    fun formatCompactStamp(time: Long): String =
        SimpleDateFormat("yyyyMMddHHmmss").format(time)

    fun formatRelativeTime(createTime: String?): String {
        if (TextUtils.isEmpty(createTime)) return "unknow"
        try {
            val time = java.lang.Long.parseLong(createTime)
            val now = System.currentTimeMillis()
            val nowCal = Calendar.getInstance()
            val createCal = Calendar.getInstance()
            createCal.timeInMillis = time
            val diff = now - time
            // Negative diffs, from timestamps in the future, also count as just now.
            if (diff <= 30 * 60 * 1000L) {
                return "just now"
            } else if (diff < 24 * 60 * 60 * 1000L && nowCal.get(Calendar.YEAR) == createCal.get(Calendar.YEAR) &&
                nowCal.get(Calendar.MONTH) == createCal.get(Calendar.MONTH) &&
                nowCal.get(Calendar.DAY_OF_MONTH) == createCal.get(Calendar.DAY_OF_MONTH)) {
                // Needs both under 24 hours and the same calendar day: created 23:50 with now
                // 00:30 is 40 minutes old but a different day, so it falls through to month-day.
                return timeFormat.format(Date(time))
            } else if (nowCal.get(Calendar.YEAR) == createCal.get(Calendar.YEAR)) {
                return monthDayFormat.format(Date(time))
            } else {
                return dateFormat.format(Date(time))
            }
        } catch (e: Exception) {
            return "unknow"
        }
    }

    /**
     * Checks only the year, with no relative wording: same year gives month-day and time, any
     * other year the four-digit full form.
     */
    fun formatCreateTime(createTime: String?): String {
        if (TextUtils.isEmpty(createTime)) return "unknow"
        try {
            val time = java.lang.Long.parseLong(createTime)
            val nowCal = Calendar.getInstance()
            val createCal = Calendar.getInstance()
            createCal.timeInMillis = time
            return if (nowCal.get(Calendar.YEAR) == createCal.get(Calendar.YEAR)) {
                monthDayTimeFormat.format(Date(time))
            } else {
                fullFormat.format(Date(time))
            }
        } catch (e: Exception) {
            return "unknow"
        }
    }
}
