/*
 * Holds the H5 base URL, the MQTT URL and a custom flag for the chosen server, and updates the
 * HTTP client, these fields and the MQTT manager together. switchEnvironment first passes the id
 * to ApiConfig. For ids 1000 to 1006 it then sets the EasyHttp base URL and the fields. Last, it
 * hands mqttUrl to MqttManager.
 */
package app.update.config

import com.zhouyou.http.EasyHttp
import app.mqtt.MqttManager
import app.widget.settings.ApiConfig

object ServerEnvironment {

    /**
     * Empty until switchEnvironment is called with an id from 1000 to 1006.
     */
    var h5BaseUrl = ""

    var mqttUrl = ""

    /**
     * Every known id sets this to true, and nothing here sets it back to false.
     */
    var customEnabled = false

    // Points the API client, the H5 pages and MQTT at the chosen server environment
    fun switchEnvironment(id: Int) {
        ApiConfig.applyConfig(id)
        // An id outside 1000 to 1006 matches no branch, so the URLs and the flag keep their
        // earlier values.
        when (id) {
            1000 -> {
                EasyHttp.getInstance().setBaseUrl("http://10.20.1.182:2001/")
                h5BaseUrl = "https://h5-dev.vendor-backend.example/babylight/"
                mqttUrl = "ssl://iot-mqtt-app-test.vendor-backend.example:19902"
                customEnabled = true
            }
            1001 -> {
                EasyHttp.getInstance().setBaseUrl("https://mi-api-dev.vendor-backend.example/")
                h5BaseUrl = "https://h5-dev.vendor-backend.example/babylight/"
                mqttUrl = "ssl://iot-mqtt-app-dev.vendor-backend.example:19911"
                customEnabled = true
            }
            1002 -> {
                EasyHttp.getInstance().setBaseUrl("https://mi-api-test.vendor-backend.example/")
                h5BaseUrl = "https://h5-dev.vendor-backend.example/babylight/"
                mqttUrl = "ssl://iot-mqtt-app-test.vendor-backend.example:19912"
                customEnabled = true
            }
            1003 -> {
                EasyHttp.getInstance().setBaseUrl("https://mi-api-sit.vendor-backend.example/")
                h5BaseUrl = "https://h5-sit.vendor-backend.example/babylight/"
                mqttUrl = "ssl://iot-mqtt-app-sit.vendor-backend.example:19913"
                customEnabled = true
            }
            1004 -> {
                EasyHttp.getInstance().setBaseUrl("https://mi-api-demo.vendor-backend.example/")
                h5BaseUrl = "https://h5-demo.vendor-backend.example/babylight/"
                mqttUrl = "ssl://iot-mqtt-app-test.vendor-backend.example:19903"
                customEnabled = true
            }
            1005 -> {
                EasyHttp.getInstance().setBaseUrl("https://mi-api-uat.vendor-backend.example/")
                h5BaseUrl = "https://h5.uat.vendor-backend.example/babylight/"
                mqttUrl = "ssl://iot-mqtt-app-test.vendor-backend.example:19902"
                customEnabled = true
            }
            1006 -> {
                EasyHttp.getInstance().setBaseUrl("https://mi-api-pro.vendor-backend.example/")
                h5BaseUrl = "https://h5.vendor-backend.example/babylight/"
                mqttUrl = "ssl://iot-mqtt-app-test.vendor-backend.example:19902"
                customEnabled = true
            }
        }
        // This runs after the when block for every id, so MQTT gets either the URL just chosen or
        // the one left from an earlier call.
        MqttManager.getInstance().setServerUrl(mqttUrl)
    }
}
