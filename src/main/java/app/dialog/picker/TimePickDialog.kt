/*
 * Shows a bottom sheet with hour and minute pickers and reports the chosen time as two-digit
 * strings. The pickers' select listeners write hour and minute and call updateConfirmButton. Once
 * enableConfirm has run, that call disables OK while both values read "00". Cancel notifies the
 * listener only after showCancelTimer, while OK always passes hour and minute on.
 */
package app.dialog.picker

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.calnobex.babylight.R
import com.calnobex.babylight.widgets.PickerView

class TimePickDialog(
    private val activity: AppCompatActivity,
    private val timeListener: TimeSelectListener
) :
    View.OnClickListener {
    interface TimeSelectListener {
        fun onTimeSelected(hourStr: String?, minuteStr: String?)
        fun onCancel()
    }

    val rootView: View = View.inflate(activity, R.layout.dialog_time_pick, null)
    val dialog = Dialog(activity, R.style.ActionSheetDialogStyle)

    init {
        dialog.setContentView(rootView)
        val window = dialog.window
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(
            activity.resources.displayMetrics.widthPixels,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        rootView.findViewById<Button>(R.id.bt_cancel).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.bt_ok).setOnClickListener(this)

        val hours = mutableListOf<String>()
        val minutes = mutableListOf<String>()

        // Builds 24 entries, "00" to "23"; the minute loop builds 60, "00" to "59". Both are
        // padded to match formatTwoDigits output so setSelectedTime can find entries by text.
        for (hour in 0..23) {
            hours.add(if (hour < 10) "0$hour" else "$hour")
        }

        for (minute in 0..59) {
            minutes.add(if (minute < 10) "0$minute" else "$minute")
        }

        rootView.findViewById<PickerView>(R.id.pv_hour).setData(hours)
        rootView.findViewById<PickerView>(R.id.pv_hour).setSelected(0)
        rootView.findViewById<PickerView>(R.id.pv_minute).setData(minutes)
        rootView.findViewById<PickerView>(R.id.pv_minute).setSelected(0)
        rootView.findViewById<PickerView>(R.id.pv_hour).setOnSelectListener(HourSelectListener(this))
        rootView.findViewById<PickerView>(R.id.pv_minute).setOnSelectListener(TimeMinuteSelectListener(this))
    }

    private fun dismiss() {
        dialog.dismiss()
    }

    var minute: String? = "00"
    var hour: String? = "00"
    /**
     * Pads a single digit with a zero: 7 gives "07", 15 gives "15", and null gives the single "0".
     */
    private fun formatTwoDigits(number: Int?): String {
        return if (number == null) {
            "0"
        } else if (number < 10) {
            "0$number"
        } else {
            "$number"
        }
    }

    fun setSelectedTime(hour: Int?, minute: Int?) {
        this.hour = formatTwoDigits(hour)
        this.minute = formatTwoDigits(minute)
        rootView.findViewById<PickerView>(R.id.pv_hour).setSelected(this.hour)
        rootView.findViewById<PickerView>(R.id.pv_minute).setSelected(this.minute)
    }

    /**
     * Stays false until enableConfirm runs; while false, show and updateConfirmButton leave the OK
     * button unchanged.
     */
    var confirmEnabled = false
    fun enableConfirm() {
        confirmEnabled = true
    }

     /**
      * With hour "00" and minute "30" OK is enabled; it is disabled only when both read "00".
      */
     fun updateConfirmButton() {
            if (confirmEnabled) {
                rootView.findViewById<Button>(R.id.bt_ok)?.isEnabled =
                    minute != "00" ||  hour != "00"
            }
    }

    fun show() {
        // Same rule as updateConfirmButton, so a time set before show is reflected at once.
        if (confirmEnabled) {
            rootView.findViewById<Button>(R.id.bt_ok).isEnabled =
                hour != "00" || minute != "00"
        }
      dialog.show()
    }
    var cancelTimerShown = false
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.bt_cancel -> {
                // Cancel notifies the listener only after showCancelTimer; otherwise it just
                // closes.
                if (cancelTimerShown) {
                    timeListener.onCancel()
                }
                dismiss()
            }
            R.id.bt_ok -> {
                timeListener.onTimeSelected(hour, minute)
                dismiss()
            }
        }
    }

    /**
     * Sets the flag checked in onClick and relabels the cancel button.
     */
    fun showCancelTimer() {
        cancelTimerShown = true
        rootView.findViewById<Button>(R.id.bt_cancel).text = "Cancel Timer"
    }

}
