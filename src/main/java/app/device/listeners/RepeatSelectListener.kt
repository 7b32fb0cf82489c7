package app.device.listeners

import android.widget.TextView
import app.dialog.picker.RepeatPickDialog
import com.calnobex.babylight.R
import com.calnobex.babylight.device.view.NewProgramActivity

class RepeatSelectListener(@JvmField val activity: NewProgramActivity) : RepeatPickDialog.RepeatPickListener {

    override fun onRepeatPicked(list: ArrayList<String>) {
        val tvRepeat = activity.findCachedViewById(R.id.tv_plan_repeat) as TextView
        tvRepeat.text = activity.formatDaysDisplay(list)
        // Stores the picked days in encoded form; the label shows the formatted form.
        activity.command?.sleep_reuse_mode = activity.encodeDays(list)
        activity.setRepeatDays(list)
        // Flags a change only when the encoded days differ from the original command.
        activity.setSoundDialogOpen(
            activity.command?.sleep_reuse_mode !=
            activity.originalCommand?.sleep_reuse_mode
        )
    }
}
