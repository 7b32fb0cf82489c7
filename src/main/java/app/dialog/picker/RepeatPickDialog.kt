/*
 * A bottom weekday multi-select dialog that reports the chosen days as the strings "0" for Sunday
 * through "6" for Saturday. setInitialDays has to be called before onCreate runs, because that is
 * when restoreSelection reads the stored list and marks rows; bindClicks is also wired then. A tap
 * only flips the row's selected flag. On OK, collectSelection rebuilds selectedDays from the row
 * flags, and the listener receives a copy before dismissal. Cancel dismisses without reporting,
 * and touches outside the dialog do not close it.
 */
package app.dialog.picker

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.calnobex.babylight.R

class RepeatPickDialog(context: Context, private val listener: RepeatPickListener) : Dialog(context, R.style.ActionSheetDialogStyle), View.OnClickListener {

    /**
     * A reused buffer that collectSelection fills, always in Sunday-to-Saturday order.
     */
    private val selectedDays = ArrayList<String>()
    /**
     * The preselected days, read only by restoreSelection.
     */
    private var initialDays: List<String>? = null

    /**
     * 数据回调接口
     */
    interface RepeatPickListener {
        fun onRepeatPicked(selectedDays: ArrayList<String>)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        window?.setGravity(Gravity.BOTTOM)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_repeat_pick)
        // This must follow setContentView, since restoreSelection and bindClicks look up rows in
        // the inflated layout.
        restoreSelection()
        bindClicks()
    }

    fun bindClicks() {
        findViewById<LinearLayout>(R.id.ll_sunday).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_monday).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_tuesday).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_wednesday).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_thursday).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_friday).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_saturday).setOnClickListener(this)
        findViewById<Button>(R.id.bt_cancel).setOnClickListener(this)
        findViewById<Button>(R.id.bt_ok).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bt_cancel -> {
                dismiss()
            }

            R.id.ll_sunday -> {
                toggleDay(v)
            }

            R.id.ll_monday -> {
                toggleDay(v)
            }

            R.id.ll_tuesday -> {
                toggleDay(v)
            }

            R.id.ll_wednesday -> {
                toggleDay(v)
            }

            R.id.ll_thursday -> {
                toggleDay(v)
            }

            R.id.ll_friday -> {
                toggleDay(v)
            }

            R.id.ll_saturday -> {
                toggleDay(v)
            }

            R.id.bt_ok -> {
                collectSelection()
                // A copy is passed, so a list the listener keeps is not emptied by the clear in a
                // later collectSelection.
                listener.onRepeatPicked(ArrayList(selectedDays))
                dismiss()
            }

            else -> {}
        }
    }

    /**
     * 切换星期状态
     */
    fun toggleDay(view: View) {
        // There is no limit on how many rows are on, and with none on, OK reports an empty list.
        view.isSelected = !view.isSelected
    }

    /**
     * 获取所有选中的星期
     */
    fun collectSelection() {
        // Starts afresh, so an earlier OK on this dialog leaves nothing behind.
        selectedDays.clear()
        // The order follows the checks and not the taps, so selecting Friday and then Monday
        // reports ["1", "5"].
        if (findViewById<LinearLayout>(R.id.ll_sunday).isSelected) {
            selectedDays.add("0")
        }
        if (findViewById<LinearLayout>(R.id.ll_monday).isSelected) {
            selectedDays.add("1")
        }
        if (findViewById<LinearLayout>(R.id.ll_tuesday).isSelected) {
            selectedDays.add("2")
        }
        if (findViewById<LinearLayout>(R.id.ll_wednesday).isSelected) {
            selectedDays.add("3")
        }
        if (findViewById<LinearLayout>(R.id.ll_thursday).isSelected) {
            selectedDays.add("4")
        }
        if (findViewById<LinearLayout>(R.id.ll_friday).isSelected) {
            selectedDays.add("5")
        }
        if (findViewById<LinearLayout>(R.id.ll_saturday).isSelected) {
            selectedDays.add("6")
        }
    }

    /**
     * 初始化已选中的星期
     */
    fun setInitialDays(days: List<String>?) {
        // The list is only stored here, and it takes effect when onCreate calls restoreSelection.
        this.initialDays = days
    }

    /**
     * 恢复选中状态
     */
    fun restoreSelection() {
        // A null or empty list leaves every row as inflated. This method only turns rows on and
        // never clears one.
        initialDays?.let { days ->
            if (days.isNotEmpty()) {
                for (day in days) {
                    // Empty strings are skipped, and values outside 0 to 6 match no branch and are
                    // ignored. A string that is not a number makes toInt throw
                    // NumberFormatException.
                    if (TextUtils.isEmpty(day)) {
                        continue
                    }

                    when (day.toInt()) {
                        0 -> findViewById<LinearLayout>(R.id.ll_sunday).isSelected =
                            true

                        1 -> findViewById<LinearLayout>(R.id.ll_monday).isSelected =
                            true

                        2 -> findViewById<LinearLayout>(R.id.ll_tuesday).isSelected =
                            true

                        3 -> findViewById<LinearLayout>(R.id.ll_wednesday).isSelected =
                            true

                        4 -> findViewById<LinearLayout>(R.id.ll_thursday).isSelected =
                            true

                        5 -> findViewById<LinearLayout>(R.id.ll_friday).isSelected =
                            true

                        6 -> findViewById<LinearLayout>(R.id.ll_saturday).isSelected =
                            true
                    }
                }
            }
        }
    }
}
