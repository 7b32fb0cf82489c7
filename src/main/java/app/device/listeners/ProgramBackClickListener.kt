/*
 * Routes a tap on the back view to the plan list activity's onBackPressed.
 */
package app.device.listeners

import android.view.View
import com.calnobex.babylight.device.view.ProgramActivity

/**
 * 返回事件点击回调
 */
class ProgramBackClickListener(private val activity: ProgramActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
