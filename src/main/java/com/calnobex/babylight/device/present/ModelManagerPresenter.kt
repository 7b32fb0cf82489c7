/*
 * Sends the model-management requests, removing and reordering models, as authenticated calls.
 * Their results go to callbacks that hold this presenter, and view is cast from the context as
 * ModelManagerView.
 */
package com.calnobex.babylight.device.present

import android.content.Context
import app.device.callback.ModelDeleteCallback
import app.device.callback.ModelSortCallback
import app.device.listeners.ModelCallback as ModelManagerView
import com.calnobex.babylight.device.bean.ModelBean
import com.calnobex.babylight.device.bean.SortBean
import com.calnobex.smart.net.SmartPresenter

class ModelManagerPresenter(context: Context) : SmartPresenter(context) {
    val view = context as ModelManagerView
    /**
     * 删除模式
     * @param bean
     */
    fun removeModel(bean: ModelBean) {
        // A null schemaId throws NullPointerException here, before the request.
        val schemaId = bean.schemaId!!
        fetchWithAuth<String>(
            "/baby/baby-schema-info/model/remove", mapOf("schemaId" to schemaId)
            , ModelDeleteCallback(this,bean  )
        )
    }
    /**
     * 排序模式列表
     * @param sn
     * @param sort
     */
    fun sortModels(sn: String,sort:Array<SortBean>) {
        // Only the sort array is posted; sn goes to the callback alone.
        fetchWithAuth<String>(
            "/baby/baby-schema-info/model/sort"
            , mapOf("schemaList" to sort)
            , ModelSortCallback(this, sn,sort)
        )
    }
}
