/*
 * Applies a picked sleep-off time: it shows it as h:m in tv_plan_close, stores both parts as
 * integers in the command, then sets closeTimeChanged.
 */
package app.device.listeners

import android.widget.TextView
import app.dialog.picker.TimePickDialog
import com.calnobex.babylight.R
import com.calnobex.babylight.device.view.NewProgramActivity

class SleepOffTimeListener(@JvmField val activity: NewProgramActivity) : TimePickDialog.TimeSelectListener {

    override fun onTimeSelected(h: String?, m: String?) {
        val tvPlanClose = activity.findViewById<TextView>(R.id.tv_plan_close)
        tvPlanClose.text = "$h:$m"
        // h and m must be non-null numeric strings; the label keeps them as given, so "07" stays
        // padded while the stored hour becomes 7.
        activity.command?.sleep_off_time?.h = h!!.toInt()
        activity.command?.sleep_off_time?.m = m!!.toInt()

        activity.closeTimeChanged = (
            activity.originalCommand?.sleep_off_time?.h !=
            activity.command?.sleep_off_time?.h ||
            activity.originalCommand?.sleep_off_time?.m !=
            activity.command?.sleep_off_time?.m
        )
    }

    override fun onCancel() {}
}
