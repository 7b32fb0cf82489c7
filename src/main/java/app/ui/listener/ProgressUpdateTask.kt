/*
 * Runnable that shows a progress value captured at construction on the firmware screen, as percent
 * text and on the progress bar.
 */
package app.ui.listener

import android.widget.ProgressBar
import android.widget.TextView
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.FirmUpdateActivity

class ProgressUpdateTask(private val activity: FirmUpdateActivity, private val progress: Int) : Runnable {

    override fun run() {
        // A progress of 45 shows as "45%" and sets the bar to 45.
        activity.findViewById<TextView>(R.id.tv_progress).text = "$progress%"
        activity.findViewById<ProgressBar>(R.id.pb_progress).progress = progress
    }
}
