/*
 * A screen-wide picker pinned to the bottom of the screen, for choosing one of four display
 * options. Each option is a LinearLayout row, and the row's selected flag marks the current
 * choice. A caller may preselect a row with selectOption and a numeric code, and taps move the
 * single highlight through selectView. OK runs confirm, which turns the highlighted row back into
 * a name and a code for the listener, then dismisses. Cancel drops the highlight and does not call
 * back. The codes are 0 for ll_sun, 1 for ll_moon, 2 for ll_time and -1 for ll_close.
 */
package app.dialog.picker

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.calnobex.babylight.R

class DeviceDisplayDialog(private val activity: AppCompatActivity, private val listener: DeviceDisplayPickListener) : View.OnClickListener {

    interface DeviceDisplayPickListener {
        fun onDevicePicked(display: String, value: Int)
    }

    private val rootView = View.inflate(activity, R.layout.dialog_device_display, null)
    private val dialog = Dialog(activity, R.style.ActionSheetDialogStyle)

    /**
     * Holds the code of the last preselected or confirmed choice, and stays null until either
     * happens.
     */
    private var selectedOption: Int? = null
    /**
     * Holds the one highlighted row; selectOption and selectView clear the previous row before
     * setting a new one, so at most one row is selected.
     */
    private var selectedView: View? = null

    init {
        dialog.setContentView(rootView)
        dialog.window?.setGravity(Gravity.BOTTOM)
        // The width is the full screen width, and the height wraps the content.
        dialog.window?.setLayout(activity.resources.displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
        rootView.findViewById<Button>(R.id.bt_cancel).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.bt_ok).setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.ll_sun).setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.ll_time).setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.ll_moon).setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.ll_close).setOnClickListener(this)
    }

    /**
     * 选择选项
     */
    fun selectOption(selectedOption: Int?) {
        this.selectedOption = selectedOption
        selectedView?.isSelected = false
        when (selectedOption) {
            0 -> {
                selectedView = rootView.findViewById<LinearLayout>(R.id.ll_sun)
            }

            2 -> {
                selectedView = rootView.findViewById<LinearLayout>(R.id.ll_time)
            }

            1 -> {
                selectedView = rootView.findViewById<LinearLayout>(R.id.ll_moon)
            }

            -1 -> {
                selectedView = rootView.findViewById<LinearLayout>(R.id.ll_close)
            }
        }

        selectedView?.isSelected = true
    }

    /**
     * 确定
     */
    fun confirm() {
        var display = ""

        // Derives the result from the highlighted row's id and overwrites selectedOption to match
        // it; tapping ll_moon and then OK reports ("moon", 1). With no row highlighted, no branch
        // runs, the name stays empty and any earlier code in selectedOption is passed on.
        when (selectedView?.id) {
            R.id.ll_sun -> {
                display = "sun"
                selectedOption = 0
            }

            R.id.ll_time -> {
                display = "time"
                selectedOption = 2
            }

            R.id.ll_moon -> {
                display = "moon"
                selectedOption = 1
            }

            R.id.ll_close -> {
                display = "close"
                selectedOption = -1
            }
        }

        // 数据回调
        selectedOption?.let { listener.onDevicePicked(display, it) }
    }

    /**
     * 展示对话框
     */
    fun show() {
        dialog.show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bt_cancel -> {
                // 复位所选
                selectedView?.isSelected = false
                // The reference is cleared as well as the flag, so a later confirm finds no row.
                selectedView = null

                hide()
            }

            R.id.bt_ok -> {
                // The listener is called while the dialog is still showing, and the dismissal
                // follows.
                confirm()
                hide()
            }

            R.id.ll_sun -> {
                selectView(v)
            }

            R.id.ll_time -> {
                selectView(v)
            }

            R.id.ll_moon -> {
                selectView(v)
            }

            R.id.ll_close -> {
                selectView(v)
            }
        }
    }

    fun selectView(view: View) {
        // Tapping the row that is already selected changes nothing, so a tap cannot deselect a
        // row.
        if (view.isSelected) {
            return
        }

        selectedView?.isSelected = false
        view.isSelected = true
        selectedView = view
    }

    fun hide() {
        dialog.dismiss()
    }
}
