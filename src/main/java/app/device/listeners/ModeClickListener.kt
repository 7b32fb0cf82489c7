/*
 * Handles taps on a mode list item by recording the chosen mode, parsing its JSON content into a
 * command, storing that command on the activity and sending the command's mode value to the
 * device.
 */
package app.device.listeners

import android.view.View
import app.base.ItemClickListener
import app.device2.JsonUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.device.bean.CommandBean
import com.calnobex.babylight.device.bean.ModelBean
import com.calnobex.babylight.device.view.BabyDeviceActivity

class ModeClickListener(private val activity: BabyDeviceActivity) :
    ItemClickListener<ModelBean> {

    override fun onViewClick(view: View, data: ModelBean) {
        // Only the select-mode view reacts, and items of type 3 are ignored entirely.
        if (view.id == R.id.layout_select_model && data.type != 3) {
            activity.selectedModel = data
            // An item without content is still recorded as selected but sends no command.
            if (data.content != null) {
                val commandBean: CommandBean = JsonUtils.fromJson(data.content, DeviceCommandTypeToken().type)
                activity.lastCommand = commandBean
                activity.device?.setMode(commandBean.modelValue)
            }
        }
    }
}
