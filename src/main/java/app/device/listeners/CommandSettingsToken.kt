/*
 * Gives Gson the CommandBean type through a TypeToken subclass for deserialization.
 */
package app.device.listeners

import com.google.gson.reflect.TypeToken
import com.calnobex.babylight.device.bean.CommandBean

class CommandSettingsToken : TypeToken<CommandBean>()
