/*
 * Applies a picked start time to the start label and to the command's sleep_on_time. It then flags
 * whether the hour or minute differs from originalCommand.
 */
package app.device.listeners

import android.widget.TextView
import app.dialog.picker.TimePickDialog
import com.calnobex.babylight.R
import com.calnobex.babylight.device.view.NewProgramActivity

/**
 * 开始时间选择回调
 */
class PlanStartTimeCallback(private val activity: NewProgramActivity) :
    TimePickDialog.TimeSelectListener {
    override fun onCancel() {}
    override fun onTimeSelected(hour: String?, minute: String?) {
        activity.findViewById<TextView>(R.id.tv_plan_start).text = "$hour:$minute"
        // Integer.parseInt throws NumberFormatException for null or non-numeric text. An hour of
        // "07" parses to 7, so the label keeps the leading zero while the command holds 7. If
        // command or sleep_on_time is null, the assignment is skipped.
        activity.command?.sleep_on_time?.h = Integer.parseInt(hour)
        activity.command?.sleep_on_time?.m = Integer.parseInt(minute)
        //判断计划是否修改
        activity.startTimeChanged = (
            activity.originalCommand?.sleep_on_time?.h != activity.command?.sleep_on_time?.h
                    || activity.originalCommand?.sleep_on_time?.m != activity.command?.sleep_on_time?.m
        )
    }
}
