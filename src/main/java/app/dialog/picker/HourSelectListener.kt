/*
 * Passes the picked hour text to the time dialog, then has it recheck its confirm button.
 */
package app.dialog.picker

import com.calnobex.babylight.widgets.PickerView

class HourSelectListener(private val timeDialog: TimePickDialog) : PickerView.OnSelectListener {
    override fun onSelect(data: String?) {
        timeDialog.hour = data
        timeDialog.updateConfirmButton()
    }
}
