package app.device.listeners

import app.base.TextCallback
import com.calnobex.babylight.device.bean.PlanBean

/**
 * Reports each step of loading and editing plans.
 */
interface PlanListener : TextCallback {
    fun onPlansLoaded(plans: ArrayList<PlanBean>?)
    fun onPlanLoadStart()
    fun onPlanAdded()
    fun onPlanNameChanged(name: String)
    fun onPlanSaved()
    fun onPlanDeleted()
}
