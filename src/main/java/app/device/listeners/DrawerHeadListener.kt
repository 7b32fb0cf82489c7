/*
 * Tap listener on the drawer head that calls toggleState with STATE_OPENED on the plan list
 * drawer.
 */
package app.device.listeners

import android.view.View
import com.calnobex.babylight.R
import com.calnobex.babylight.device.view.BabyDeviceActivity
import com.calnobex.babylight.widgets.drawer.DrawerHead
import com.calnobex.babylight.widgets.drawer.DrawerLayout

/**
 * 计划列表抽屉展开闭合
 */
class DrawerHeadListener(private val activity: BabyDeviceActivity) :
    DrawerHead.OnTapListener {
    override fun onTap(head: View?) {
        // The drawer is looked up by id on every tap rather than cached.
        activity.findViewById<DrawerLayout>(R.id.poi_layout).toggleState(DrawerLayout.STATE_OPENED)
    }
}
