/*
 * Supplies the generic CommandBean type that Gson needs to parse JSON.
 */
package app.device.listeners

import com.google.gson.reflect.TypeToken
import com.calnobex.babylight.device.bean.CommandBean

class DeviceCommandTypeToken : TypeToken<CommandBean?>()
