/*
 * Applies repeat days from the repeat dialog: shows them formatted in tv_plan_repeat and stores
 * their joined form in the command's sleep_reuse_mode.
 */
package app.device.listeners

import android.widget.TextView
import app.dialog.picker.RepeatPickDialog
import com.calnobex.babylight.R
import com.calnobex.babylight.device.view.NewProgramActivity

class RepeatSelectListener(@JvmField val activity: NewProgramActivity) : RepeatPickDialog.RepeatPickListener {

    override fun onRepeatPicked(list: ArrayList<String>) {
        val tvRepeat = activity.findViewById<TextView>(R.id.tv_plan_repeat)
        tvRepeat.text = activity.formatRepeatDays(list)
        activity.command?.sleep_reuse_mode = activity.joinRepeatDays(list)
        activity.repeatDays = list
        // Only the joined string is compared, so picking the original days again sets
        // repeatChanged back to false.
        activity.repeatChanged = (
            activity.command?.sleep_reuse_mode !=
            activity.originalCommand?.sleep_reuse_mode
        )
    }
}
