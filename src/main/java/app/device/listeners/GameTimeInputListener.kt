/*
 * Writes the picked game length into the activity and its field. Picking "15" sets gameTime to 15
 * and shows "15 Min". An empty pick leaves the field cleared and gameTime unchanged.
 */
package app.device.listeners

import android.text.TextUtils
import android.widget.EditText
import app.dialog.picker.MinutePickDialog
import com.calnobex.babylight.R
import com.calnobex.babylight.device.view.DeviceGameModeActivity

class GameTimeInputListener(val activity: DeviceGameModeActivity) : MinutePickDialog.MinuteCallback {
    override fun onMinuteSet(minute: String) {
        activity.findViewById<EditText>(R.id.et_game_time).text.clear()

        if (TextUtils.isEmpty(minute)) {
            return
        }
        activity.gameTime = minute.toInt()
        val content = "${activity.gameTime} Min"
        activity.findViewById<EditText>(R.id.et_game_time).text.append(content)
    }
}
