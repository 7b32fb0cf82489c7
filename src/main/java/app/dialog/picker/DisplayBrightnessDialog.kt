/*
 * A bottom-anchored brightness picker with three rows, where level 1 is ll_low, 2 is ll_middle and
 * 3 is ll_high. selectLevel preselects a row by its level, and each row tap sets both the
 * highlight and selectedLevel. OK passes selectedLevel to the listener, which may be null, and
 * dismisses. Cancel only dismisses, leaving the highlight and level for the next show.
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

class DisplayBrightnessDialog(private val activity: AppCompatActivity, private var listener: BrightnessPickListener?) : View.OnClickListener {
    private val rootView = View.inflate(activity, R.layout.dialog_display_brightness, null)
    private val dialog = Dialog(activity, R.style.ActionSheetDialogStyle)
    private var selectedView: View? = null
    /**
     * Starts at 0, which no row uses, so OK with no preselection and no tap reports level 0.
     */
    private var selectedLevel: Int? = 0

    interface BrightnessPickListener {
        fun onLevelPicked(level: Int)
    }

    init {
        dialog.setContentView(rootView)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(activity.resources.displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
        rootView.findViewById<Button>(R.id.bt_cancel).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.bt_ok).setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.ll_high).setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.ll_middle).setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.ll_low).setOnClickListener(this)
    }

    /**
     * 选择亮度
     */
    fun selectLevel(level: Int) {
        // The level is stored even when it is outside 1 to 3. In that case no branch runs, and the
        // earlier row stays highlighted while OK reports the new value, so selectLevel(7) reports
        // 7.
        selectedLevel = level

        when (level) {
            1 -> {
                selectView(rootView.findViewById<LinearLayout>(R.id.ll_low))
            }

            2 -> {
                selectView(rootView.findViewById<LinearLayout>(R.id.ll_middle))
            }

            3 -> {
                selectView(rootView.findViewById<LinearLayout>(R.id.ll_high))
            }
        }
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
                hide()
            }

            R.id.ll_high -> {
                selectView(v)
                // The level is assigned on every tap, including a tap on the row that is already
                // selected, where selectView returns early.
                selectedLevel = 3
            }

            R.id.ll_middle -> {
                selectView(v)
                selectedLevel = 2
            }

            R.id.ll_low -> {
                selectView(v)
                selectedLevel = 1
            }

            R.id.bt_ok -> {
                // 回调数据
                selectedLevel?.let { listener?.onLevelPicked(it) }
                hide()
            }

            else -> {
            }
        }
    }

    fun selectView(view: View) {
        // An already selected row keeps its flag, and selectedView is left unchanged.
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
