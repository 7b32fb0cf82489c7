/*
 * Builds the swipe menu for each plan list row: a single delete item with an icon and a delete
 * background colour, added to the right-hand menu. The left menu is left empty.
 */
package app.device.listeners

import android.view.ViewGroup
import com.calnobex.babylight.R
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.calnobex.babylight.device.view.ProgramActivity

/**
 * 计划列表菜单创建
 */
class PlanMenuCreator(private val activity: ProgramActivity) : SwipeMenuCreator {
    override fun onCreateMenu(leftMenu: SwipeMenu?, rightMenu: SwipeMenu?, viewType: Int) {
        //创建普通菜单
        val item = SwipeMenuItem(activity)
        // getDimension returns the dimension in pixels as a float, and toInt truncates it for
        // setWidth.
        item.setWidth(activity.resources.getDimension(R.dimen.dp_70).toInt())
        // -1 (MATCH_PARENT) is passed as the item height.
        item.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        // Colour and image are given as resource ids, which the menu item resolves itself.
        item.setBackgroundColorResource(R.color.color_delete_menu)
        item.setImage(R.drawable.ic_swipe_delete)
        //添加到右侧菜单中
        rightMenu?.addMenuItem(item)
    }
}
