/*
 * Captures the CommandBean type so JsonUtils can parse icon JSON.
 */
package app.mode.adapter

import com.google.gson.reflect.TypeToken
import com.calnobex.babylight.device.bean.CommandBean

class IconCommandTypeToken : TypeToken<CommandBean>()
