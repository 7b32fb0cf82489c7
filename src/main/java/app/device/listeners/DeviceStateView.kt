/*
 * View callbacks for device state, model removal or collection, and the noise and model lists.
 * Every method with a parameter takes it as nullable, so implementations must cope with null data.
 */
package app.device.listeners

import app.base.TextCallback
import com.calnobex.babylight.device.bean.ModelBean
import com.calnobex.babylight.device.bean.WhileNoise
import com.calnobex.babylight.intelnet.response.data.DataDeviceState
import java.util.ArrayList

interface DeviceStateView : TextCallback {

    fun onDeviceStateLoaded(deviceState: DataDeviceState?)

    fun onModelRemoved(data: ModelBean?)

    fun onNoiseListLoaded(noises: ArrayList<WhileNoise>?)

    /**
     * Called when the current state was saved as a favourite model.
     */
    fun onModelCollected()

    fun onModelListLoaded(modelBeans: ArrayList<ModelBean>?)

}
