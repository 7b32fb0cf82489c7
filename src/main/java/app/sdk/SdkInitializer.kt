/*
 * Startup entry point that hands the SDK settings to AppConfig.load.
 */
package app.sdk

import android.app.Application
import app.config2.AppConfig

object SdkInitializer {

    fun init(application: Application, config: SdkConfig) {
        AppConfig.load(config)
    }
}
