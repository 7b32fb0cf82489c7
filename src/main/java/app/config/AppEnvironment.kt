/*
 * Selects the backend for one of seven numeric environment codes. Each case points the shared
 * EasyHttp client at a base URL and stores the matching MQTT broker address in mqttUrl. Nothing
 * here sets defaults, so an environment must be applied before requests are built or MQTT
 * connects.
 */
package app.config

import com.zhouyou.http.EasyHttp

object AppEnvironment {
    /**
     * Stays null until applyEnvironment sees a known code; a later unknown code keeps the previous
     * value.
     */
    var mqttUrl: String? = null

    /**
     * Delegates straight to applyEnvironment, so both entry points behave the same.
     */
    fun setEnvironment(environment: Int) {
        applyEnvironment(environment)
    }

    // 根据环境编号切换接口地址与 MQTT 地址
    fun applyEnvironment(env: Int) {
        // Codes outside 1000 to 1006 match no branch and change neither the base URL nor mqttUrl.
        when (env) {
            1000 -> {
                EasyHttp.getInstance().setBaseUrl("http://10.20.1.182:2001/")
                mqttUrl = "ssl://iot-mqtt-app-test.devicehub.example:19902"
            }
            1001 -> {
                EasyHttp.getInstance().setBaseUrl("https://mi-api-dev.devicehub.example/")
                mqttUrl = "ssl://iot-mqtt-app-dev.devicehub.example:19911"
            }
            1002 -> {
                EasyHttp.getInstance().setBaseUrl("https://mi-api-test.devicehub.example/")
                mqttUrl = "ssl://iot-mqtt-app-test.devicehub.example:19912"
            }
            1003 -> {
                EasyHttp.getInstance().setBaseUrl("https://mi-api-sit.devicehub.example/")
                mqttUrl = "ssl://iot-mqtt-app-sit.devicehub.example:19913"
            }
            1004 -> {
                EasyHttp.getInstance().setBaseUrl("https://mi-api-demo.devicehub.example/")
                mqttUrl = "ssl://iot-mqtt-app-test.devicehub.example:19903"
            }
            1005 -> {
                EasyHttp.getInstance().setBaseUrl("https://mi-api-uat.devicehub.example/")
                mqttUrl = "ssl://iot-mqtt-app-test.devicehub.example:19902"
            }
            1006 -> {
                EasyHttp.getInstance().setBaseUrl("https://mi-api-pro.devicehub.example/")
                mqttUrl = "ssl://iot-mqtt-app.devicehub.example:19915"
            }
        }
    }
}
