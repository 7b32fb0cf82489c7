/*
 * Steps a PickerView's scroll offset back to zero on each message and redraws the view, ending the
 * scroll task and reporting the selection once the offset settles.
 */
package app.widget;

import android.os.Handler;
import android.os.Message;

import com.calnobex.babylight.widgets.PickerView;

public class PickerScrollHandler extends Handler {

    public final PickerView pickerView;

    public PickerScrollHandler(PickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (Math.abs(PickerView.getScrollOffset(pickerView)) < 2) {
            PickerView.setScrollOffset(pickerView, 0);
            // The selection is reported only while a task exists, and clearing the task stops
            // later messages from reporting again.
            if (PickerView.getScrollTask(pickerView) != null) {
                PickerView.getScrollTask(pickerView).cancel();
                PickerView.setScrollTask(pickerView, null);
                PickerView.callNotifySelected(pickerView);
            }
        } else {
            // Moves the offset 2 toward zero per message: 7 becomes 5, then 3, then 1, and the
            // next message snaps it to 0.
            float offset = PickerView.getScrollOffset(pickerView) - PickerView.getScrollOffset(pickerView) / Math.abs(PickerView.getScrollOffset(pickerView)) * 2;
            PickerView.setScrollOffset(pickerView, offset);
        }
        pickerView.invalidate();
    }
}
