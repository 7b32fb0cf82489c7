/*
 * Click listener that opens the activity's delete dialog for any clicked view, whichever it is.
 */
package app.device.listeners

import android.view.View
import com.calnobex.babylight.device.view.NewProgramActivity

class NewProgramClickListener(@JvmField val activity: NewProgramActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.showDeleteDialog()
    }
}
