package app.device.listeners

import c.h.a.l
import c.h.a.n
import c.h.a.o
import com.calnobex.babylight.device.view.ProgramActivity

/**
 * 计划列表菜单创建
 */
class PlanMenuCreator(private val activity: ProgramActivity) : n {
    override fun a(leftMenu: l?, rightMenu: l?, viewType: Int) {
        //创建普通菜单
        val item = o(activity)
        // The item width comes from a dimension resource converted to whole pixels.
        item.e(activity.resources.getDimension(2131100460).toInt())
        // -1 is passed as c for the item.
        item.c(-1)
        item.b(2131034226)
        item.d(2131165478)
        //添加到右侧菜单中
        rightMenu?.a(item)
    }
}
