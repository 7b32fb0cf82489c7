/*
 * Forwards each PickerView selection text to its MinutePickDialog as the selected minute.
 */
package app.dialog.picker

import com.calnobex.babylight.widgets.PickerView

class MinuteSelectListener(private val owner: MinutePickDialog) : PickerView.OnSelectListener {
    override fun onSelect(text: String) {
        MinutePickDialog.setSelectedMinute(owner,text)
    }
}
