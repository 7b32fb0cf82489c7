/*
 * Passes the picked minute text to the time dialog, then has it recheck its confirm button.
 */
package app.dialog.picker

import com.calnobex.babylight.widgets.PickerView

class TimeMinuteSelectListener(private val timeDialog: TimePickDialog) : PickerView.OnSelectListener {
    override fun onSelect(text: String?) {
        timeDialog.minute = text
        timeDialog.updateConfirmButton()
    }
}
