/*
 * Shows a bottom sheet with a PickerView of minute labels from "05" to "60" in steps of five. It
 * reports the chosen label as a string when OK is pressed. MinuteSelectListener writes each picker
 * selection into selectedMinute through the companion. setMinute presets both that field and the
 * picker, and cancel only closes the dialog.
 */
package app.dialog.picker

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.calnobex.babylight.R
import com.calnobex.babylight.widgets.PickerView

/**
 * 分钟选择对话框
 */
class MinutePickDialog(private val activity: AppCompatActivity, private val timeListener: MinuteCallback) : View.OnClickListener {
    private val dialog: Dialog
    /**
     * Matches the picker's first entry, which is selected at start, so pressing OK without
     * scrolling reports "05".
     */
    private var selectedMinute = "05"
    private val rootView: View = View.inflate(activity, R.layout.dialog_minute_pick, null)

    init {

        dialog = Dialog(activity, R.style.ActionSheetDialogStyle)
        dialog.setContentView(rootView)
        val dialogWindow = dialog.window
        dialogWindow?.setGravity(Gravity.BOTTOM)
        dialogWindow?.setLayout(activity.resources.displayMetrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT)

        rootView.findViewById<Button>(R.id.bt_cancel).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.bt_ok).setOnClickListener(this)

        val nums = ArrayList<String>()
        // Labels are i*5 for i in 1..12, with 5 zero-padded: "05", "10", …, "60".
        for (i in 1..12) {
            nums.add(if (i == 1) "05" else "" + i * 5)
        }
        (rootView.findViewById<View>(R.id.pv_min) as PickerView).setData(nums)
        (rootView.findViewById<View>(R.id.pv_min) as PickerView).setSelected(0)
        (rootView.findViewById<View>(R.id.pv_min) as PickerView).setOnSelectListener(MinuteSelectListener(this))
    }

    interface MinuteCallback {
        fun onMinuteSet(minute: String)
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun show() {
        dialog.show()
    }

    private fun formatMinute(min: Int?): String {
        // Takes a step count, and null counts as 0, which yields "0", a label not in the picker's
        // list. 1 yields "05" and 3 yields "15".
        var minute = min
        if (null == minute) {
            minute = 0
        }
        return if (minute == 1) "05" else "" + minute * 5
    }

    fun setMinute(m: Int?) {
        // m must not be null or !! throws. Minutes round down to a step, so 27 becomes 5 and then
        // "25", and 3 becomes 0 and then "0".
        val minute : Int = m!!
        selectedMinute = formatMinute(minute / 5)
        (rootView.findViewById<View>(R.id.pv_min) as PickerView).setSelected(selectedMinute)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.bt_cancel -> dismiss()
            R.id.bt_ok -> {
                timeListener.onMinuteSet(selectedMinute)
                dismiss()
            }
        }
    }

    companion object {
        /**
         * Lets MinuteSelectListener set the private field on each picker selection.
         */
        fun setSelectedMinute(picker: MinutePickDialog, minute: String) {
            picker.selectedMinute = minute
        }
    }
}
