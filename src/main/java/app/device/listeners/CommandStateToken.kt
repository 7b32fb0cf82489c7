/*
 * Supplies Gson a TypeToken of CommandBean for deserializing JSON into that bean.
 */
package app.device.listeners

import com.google.gson.reflect.TypeToken
import com.calnobex.babylight.device.bean.CommandBean

class CommandStateToken : TypeToken<CommandBean>()
