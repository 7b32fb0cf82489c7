package app.device.listeners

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
        // The item width comes from a dimension resource converted to whole pixels.
        item.setWidth(activity.resources.getDimension(2131100460).toInt())
        // -1 (MATCH_PARENT) is passed as the item height.
        item.setHeight(-1)
        item.setBackgroundColorResource(2131034226)
        item.setImage(2131165478)
        //添加到右侧菜单中
        rightMenu?.addMenuItem(item)
    }
}
