/*
 * Forwards a plan's switch toggle to the activity as status 1 for on or 0 for off, together with
 * the current device's serial number.
 */
package app.device.listeners

import app.base.SwitchListener
import com.calnobex.babylight.device.bean.PlanBean
import com.calnobex.babylight.device.view.ProgramActivity
import com.calnobex.framework.widgets.SwitchView

/**
 * 计划开关切换回调
 */
class PlanSwitchListener(private val activity: ProgramActivity) : SwitchListener<PlanBean> {
    override fun onSwitchChanged(state: Boolean, view: SwitchView?, model: PlanBean) {
        //传递SwitchView引用
        activity.switchView = view
        // The switch view is stored on the activity before this check, so it is kept even when no
        // device is present and nothing is sent.
        activity.device?.let {
            activity.updatePlanStatus(
                model,
                if (state) 1 else 0,
                it.deviceSn!!
            )
        }
    }
}
