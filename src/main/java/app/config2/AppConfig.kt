/*
 * Holds the SDK client settings as one process-wide object. load copies every field from an
 * SdkConfig and finishes by choosing a server from the environment code. A known code repoints the
 * shared EasyHttp client's base URL, so load has to run before requests that depend on that
 * server.
 */
package app.config2

import app.sdk.SdkConfig
import com.zhouyou.http.EasyHttp

object AppConfig {
    /**
     * Returns the object itself, so callers can use an instance-style accessor.
     */
    val instance get() = this
    var clientId: String = ""
    var clientSecret: String = ""
    var scope: String = "all"
    var productLineId: String = ""
    var language: String = "en"
    var extraInfo: String? = null
    /**
     * Becomes true only when setEnvironment matches one of its codes; nothing shown reads it.
     */
    private var serverOverridden = false

    fun load(config: SdkConfig) {
        clientId = config.clientId
        clientSecret = config.clientSecret
        scope = config.scope
        productLineId = config.productLineId
        language = config.language
        extraInfo = config.extraInfo
        // Runs after the plain fields are copied, so the settings are in place when the base URL
        // changes.
        setEnvironment(config.environment)
    }

    // Any other environment keeps the default server.
    private fun setEnvironment(environment: Int) {
        // Each code from 1000 to 1006 sets its own base URL and marks the override; a code such as
        // 999 or 0 matches no branch and changes nothing.
        when (environment) {

            1000 -> {
                EasyHttp.getInstance().setBaseUrl("http://10.20.1.182:2001/")
                serverOverridden = true
            }

            1001 -> {
                EasyHttp.getInstance().setBaseUrl("https://mi-api-dev.iot-service.example/")
                serverOverridden = true
            }

            1002 -> {
                EasyHttp.getInstance().setBaseUrl("https://mi-api-test.iot-service.example/")
                serverOverridden = true
            }

            1003 -> {
                EasyHttp.getInstance().setBaseUrl("https://mi-api-sit.iot-service.example/")
                serverOverridden = true
            }

            1004 -> {
                EasyHttp.getInstance().setBaseUrl("https://mi-api-demo.iot-service.example/")
                serverOverridden = true
            }

            1005 -> {
                EasyHttp.getInstance().setBaseUrl("https://mi-api-uat.iot-service.example/")
                serverOverridden = true
            }
            1006 -> {
                EasyHttp.getInstance().setBaseUrl("https://mi-api-pro.iot-service.example/")
                serverOverridden = true
            }
        }
    }
}
