/*
 * Gson type token that carries the generic type CommandBean for deserialization.
 */
package app.device.callback

import com.google.gson.reflect.TypeToken
import com.calnobex.babylight.device.bean.CommandBean

class CommandBeanToken : TypeToken<CommandBean>()
