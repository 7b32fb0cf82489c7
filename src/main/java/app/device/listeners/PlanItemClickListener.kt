package app.device.listeners

import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.calnobex.babylight.device.view.ProgramActivity

/**
 * 计划列表菜单点击回调
 */
class PlanItemClickListener(private val activity: ProgramActivity) : OnItemMenuClickListener {
    override fun onItemClick(menu: SwipeMenuBridge?, position: Int) {
        // The menu is closed before the selection and command send; direction and position are read after.
        menu?.closeMenu()
        activity.selectedIndex = position
        //根据位置获取计划
        val plans = if (activity.adapter != null) {
            activity.adapter!!.getPlans()
        } else {
            null
        }
        // get throws IndexOutOfBoundsException if position is outside the plan list.
        val plan = plans?.get(position)
        if (plan != null) {
            //加载程序
            activity.removePlan(plan.planId!!)
        }
        menu?.direction
        menu?.position
    }
}
