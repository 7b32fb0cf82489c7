/*
 * Drives the device's program list: it fetches device plans, preset plans and the noise list,
 * removes a plan and changes a plan's status. Each is one authenticated request whose result is
 * handled by a callback given this presenter. The context must implement PlanListener. Only
 * fetchPrePlanList sends no parameters.
 */
package com.calnobex.babylight.device.present

import android.content.Context
import app.device.callback.PlanListCallback
import app.device.callback.PlanRemoveCallback
import app.device.callback.PlanStatusCallback
import app.device.callback.ProgramNoiseCallback
import app.device.callback.SyncPlanCallback
import app.device.listeners.PlanListener
import com.calnobex.babylight.device.bean.PlanBean
import com.calnobex.babylight.device.bean.WhileNoise
import com.calnobex.smart.net.SmartPresenter

class ProgramPresenter(context: Context) : SmartPresenter(context) {
    val view = context as PlanListener
    /**
     * 删除程序
     * @param planId
     * @param deviceSn
     */
    fun removePlan(planId: String, deviceSn: String) {
        fetchWithAuth<String>(
            "/baby/baby-plan-info/remove",
            mapOf("planId" to planId, "deviceSn" to deviceSn)
            , PlanRemoveCallback(this, planId, deviceSn)
        )
    }
    /**
     * 获取所有的程序列表
     * @param deviceSn
     */
    fun fetchPlanList(deviceSn: String?) {
        // deviceSn is nullable in the signature but forced non-null here, so a null SN throws
        // before the request.
        fetchWithAuth<ArrayList<PlanBean>?>(
            "/baby/baby-plan-device-relation/list",
            mapOf("deviceSn" to deviceSn!!, )
            , PlanListCallback(this,deviceSn,dialog)
        )
    }
    /**
     * 获取音乐列表
     * @param deviceSn
     */
    fun fetchWhileNoiseList(deviceSn: String) {
        fetchWithAuth<ArrayList<WhileNoise>?>(
            "baby/baby-device-while-noise/download/list", mapOf("deviceSn" to deviceSn)
            , ProgramNoiseCallback(this,deviceSn,dialog)
        )
    }
    /**
     * 获取预设列表（所有预设的计划）
     */
    fun fetchPrePlanList() {
        // Passes null as the parameter map, the only call in these presenters that does so.
        fetchWithAuth<List<PlanBean>>(
            "/baby/baby-plan-info/pre/list", null
            , SyncPlanCallback(this)
        )
    }
    /**
     * 更新程序的状态
     * @param bean
     * @param what
     * @param deviceSn
     */
    fun updatePlanStatus(bean: PlanBean, what: Int, deviceSn: String) {
        val modelId = "1285451444246093826"
        // what is sent unchanged as planStatus, and the whole bean, not just planId, goes to the
        // callback.
        fetchWithAuth<String>(
            "baby/baby-plan-device-relation/updatePlanStatus",
            mapOf("planId" to bean.planId, "planStatus" to what, "deviceSn" to deviceSn, "modelId" to modelId)
            , PlanStatusCallback(this, bean, what, deviceSn,dialog)
        )
    }
}
