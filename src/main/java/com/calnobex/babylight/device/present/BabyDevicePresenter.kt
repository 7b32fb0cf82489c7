/*
 * Sends the device screen's network requests and prepares model data for display. Each fetch
 * method posts one authenticated call to a fixed path, keyed by device SN or schema ID, and passes
 * a callback built with this presenter and the same arguments, so results arrive through that
 * callback rather than as return values. The context must implement DeviceStateView, because view
 * is cast from it at construction.
 */
package com.calnobex.babylight.device.present

import android.content.Context
import android.text.TextUtils
import app.device2.JsonUtils
import app.device.callback.CommandBeanToken
import app.device.callback.DeviceParamsCallback
import app.device.callback.DeviceStateCallback
import app.device.callback.ModelRemoveCallback
import app.device.callback.ModelListCallback
import app.device.callback.WhiteNoiseListCallback
import app.device.listeners.DeviceStateView
import app.device.WhileNoiseManager
import com.calnobex.babylight.device.bean.CommandBean
import com.calnobex.babylight.device.bean.ModelBean
import com.calnobex.babylight.device.bean.WhileNoise
import com.calnobex.smart.net.SmartPresenter

class BabyDevicePresenter(context: Context) : SmartPresenter(context) {
    val view: DeviceStateView = context as DeviceStateView

    /**
     * 获取设备的影子数据
     * @param deviceSn 设备的SN
     */
    fun fetchShadow(deviceSn: String) {
        fetchWithAuth(
            "/api/iot/shadow/get-shadow-by-sn", mapOf("sn" to deviceSn)
            , DeviceStateCallback(this,deviceSn)
        )
    }

    /**
     * 获取设备的模式列表
     * @param sn 设备的SN
     */
    fun fetchModelList(sn:String) {
        fetchWithAuth<ArrayList<ModelBean>>(
            "/baby/baby-schema-user-relation/model/list", mapOf("deviceSn" to sn)
            , ModelListCallback(this,sn,dialog)
        )
    }

    /**
     * 更新设备参数信息
     * @param sn 设备的SN
     * @param command  数据对象
     */
    fun collectSchemaInfo(sn: String, command: Map<String, Any>) {
        // The command map is sent unchanged under content and also handed to the callback, so the
        // callback sees exactly what was sent.
        fetchWithAuth<String>(
            "/baby/baby-schema-info/collect", mapOf("deviceSn" to sn, "content" to command)
            , DeviceParamsCallback(this,sn, command,dialog)
        )
    }

    /**
     * 获取音乐列表
     * @param deviceSn
     */
    fun fetchWhileNoiseList(deviceSn:String){
        fetchWithAuth<ArrayList<WhileNoise>>(
            "baby/baby-device-while-noise/download/list", mapOf("deviceSn" to deviceSn)
            , WhiteNoiseListCallback(this,deviceSn,dialog)
        )
    }

    /**
     * 解析模式的命令数据，并补全图标和颜色
     * @param models
     */
    fun decorateModelList(models: MutableList<ModelBean>?) {
        // A null list is ignored. Items are changed in place and nothing is returned.
        if (models != null)
            for (item in models) {
                // Each item's content string is parsed as JSON into a CommandBean, which the icon
                // and color steps below read.
                val command: CommandBean = JsonUtils.fromJson(item.content, CommandBeanToken().type)
                item.commandBean = command
                if (TextUtils.isEmpty(item.iconUrl)) {
                    // A missing icon falls back to the icon of the noise matching
                    // while_noise_file_id; if no noise matches, iconUrl stays null.
                    item.iconUrl = WhileNoiseManager.getInstance().findNoise(
                        command.while_noise_file_id
                    )?.iconUrl
                }
                //颜色设置
                if (!TextUtils.isEmpty(command.rgb_value_value)) {
                    item.color = command.rgb_value_value
                } else {
                    // With no RGB value, the color depends only on switch_light. For example, an
                    // empty rgb_value_value and switch_light 0 yields C7BDBB.
                    if (command.switch_light == 1) {
                        //colorGreenLight
                        item.color = "FDB381"
                    } else {
                        //colorGreenGray
                        item.color = "C7BDBB"
                    }
                }
            }
    }
    fun removeModel(bean: ModelBean) {
        // A null schemaId throws NullPointerException here, before any request is sent.
        val schemaId = bean.schemaId!!
        fetchWithAuth<String>(
            "/baby/baby-schema-info/model/remove", mapOf("schemaId" to schemaId)
            , ModelRemoveCallback(this,bean,dialog  )
        )
    }

}
