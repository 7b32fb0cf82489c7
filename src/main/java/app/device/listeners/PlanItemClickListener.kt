package app.device.listeners

import c.h.a.j_2
import c.h.a.m
import com.calnobex.babylight.device.view.ProgramActivity

/**
 * 计划列表菜单点击回调
 */
class PlanItemClickListener(private val activity: ProgramActivity) : j_2 {
    override fun a(menu: m?, position: Int) {
        // The menu a/b/c calls bracket the selection and command send.
        menu?.a()
        activity.setSelectedIndex(position)
        //根据位置获取计划
        val plans = if (activity.adapter != null) {
            activity.adapter!!.getPlanList()
        } else {
            null
        }
        // get throws IndexOutOfBoundsException if position is outside the plan list.
        val plan = plans?.get(position)
        if (plan != null) {
            //加载程序
            activity.invokeSendCommand(plan.planId)
        }
        menu?.b()
        menu?.c()
    }
}
