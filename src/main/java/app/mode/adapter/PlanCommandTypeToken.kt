/*
 * Captures the CommandBean type so JsonUtils can parse plan content.
 */
package app.mode.adapter

import com.google.gson.reflect.TypeToken
import com.calnobex.babylight.device.bean.CommandBean

class PlanCommandTypeToken : TypeToken<CommandBean>()
