/*
 * Opens the share manager screen for a clicked share user, tagging the intent with type 1 in
 * shared mode or type 2 in accepted mode.
 */
package app.user.listener

import android.content.Intent
import android.view.View
import com.calnobex.babylight.user.bean.ShareUserBean
import com.calnobex.babylight.user.view.MySharedActivity
import com.calnobex.babylight.user.view.ShareManagerActivity
import app.base.ItemClickListener

class SharedUserClickListener(
    private val activity: MySharedActivity
) : ItemClickListener<ShareUserBean?> {

    override fun onViewClick(view: View, bean: ShareUserBean?) {
        val intent = Intent(activity, ShareManagerActivity::class.java)
        // In any other mode the intent carries no extras, and the bean may be null.
        when (activity.currentMode) {
            activity.sharedMode -> {
                intent.putExtra("bean", bean)
                intent.putExtra("type", 1)
            }
            activity.acceptedMode -> {
                intent.putExtra("bean", bean)
                intent.putExtra("type", 2)
            }
        }
        // Starts a copy of the built intent, which carries the same extras.
        activity.startActivity(Intent(intent))
    }
}
