/*
 * Callbacks for loaded plans and presets, removed plans, a loaded noise list, and plan status
 * changes or failures.
 */
package app.device.listeners

import app.base.TextCallback
import com.calnobex.babylight.device.bean.PlanBean

interface PlanListener : TextCallback {
    fun onPlansLoaded(plans: ArrayList<PlanBean>?)
    fun onPlanRemoved()
    fun onNoiseListLoaded()
    fun onPlanStatusFailed(name: String)
    fun onPlanStatusChanged()
    fun onPresetPlansLoaded()
}
