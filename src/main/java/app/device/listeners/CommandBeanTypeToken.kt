package app.device.listeners

import com.google.gson.reflect.TypeToken
import com.calnobex.babylight.device.bean.CommandBean

/**
 * 设备命令令牌
 */
class CommandBeanTypeToken : TypeToken<CommandBean>()
