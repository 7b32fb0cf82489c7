/*
 * Saves, updates and removes device programs and loads the noise list for the program editor. Each
 * is one authenticated request whose result goes to a callback built with this presenter and the
 * call's arguments. The context must implement NoiseListener. addProgram and updateProgram post
 * the same fields, and the update also sends planId.
 */
package com.calnobex.babylight.device.present

import android.content.Context
import app.device.callback.NewProgramNoiseCallback
import app.device.callback.ProgramSaveCallback
import app.device.callback.ProgramRemoveCallback
import app.device.callback.SubmitProgramCallback
import app.device.listeners.NoiseListener
import com.calnobex.babylight.device.bean.WhileNoise
import com.calnobex.smart.net.SmartPresenter

class NewProgramPresenter(context: Context) : SmartPresenter(context) {
    val view = context as NoiseListener

    /**
     * 保存程序数据
     * @param name
     * @param any
     * @param deviceSn
     */
    fun addProgram(name: String, any: Map<String, Any>, deviceSn: String) {
        // The same fixed modelId is sent by updateProgram and by
        // ProgramPresenter.updatePlanStatus.
        val modelId = "1285451444246093826"
        fetchWithAuth<String>(
            "/baby/baby-plan-device-relation/add",
            mapOf("name" to name, "content" to any, "deviceSn" to deviceSn, "modelId" to modelId)
            , ProgramSaveCallback(this, name, any,deviceSn)
        )
    }

    /**
     * 获取音乐列表
     * @param deviceSn
     */
    fun fetchWhileNoiseList(deviceSn: String) {
        // Unlike the save and update calls, this call and removePlan pass the inherited dialog to
        // their callbacks.
        fetchWithAuth<ArrayList<WhileNoise>?>(
            "baby/baby-device-while-noise/download/list", mapOf("deviceSn" to deviceSn)
            , NewProgramNoiseCallback(this, deviceSn, dialog)
        )
    }

    /**
     * 更新当前的信息
     * @param name
     * @param deviceSn
     */
    fun updateProgram(name: String, planId: String, any: Map<String, Any>, deviceSn: String) {
        val modelId = "1285451444246093826"
        // The content map and planId are passed to both the request and the callback, so the
        // callback works with the values that were sent.
        fetchWithAuth<String>(
            "/baby/baby-plan-device-relation/update",
            mapOf("name" to name, "content" to any, "planId" to planId, "deviceSn" to deviceSn, "modelId" to modelId)
            , SubmitProgramCallback(this, name, planId, any,deviceSn)
        )
    }

    /**
     * 删除程序
     * @param planId
     * @param deviceSn
     */
    fun removePlan(planId: String, deviceSn: String) {
        fetchWithAuth<String>(
            "/baby/baby-plan-info/remove",
            mapOf("planId" to planId, "deviceSn" to deviceSn)
            , ProgramRemoveCallback(this, planId, deviceSn, dialog)
        )
    }
}
