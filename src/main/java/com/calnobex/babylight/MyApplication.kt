/*
 * Sets up process-wide state at startup. It reads an environment code from resources and selects
 * the server environment with it. It configures logging and toast colors, then installs the crash
 * handler. Finally it passes the client credentials and the same environment code to the SDK, and
 * the same code again as the MQTT log level.
 */
package com.calnobex.babylight

import androidx.core.content.ContextCompat
import app.base.App
import app.crash.CrashHandlerInstaller
import app.mqtt.MqttManager
import app.sdk.SdkConfig
import app.sdk.SdkInitializer
import app.update.config.ServerEnvironment
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

class MyApplication : App() {

    lateinit var crashHandler: CrashHandlerInstaller

    override fun onCreate() {
        super.onCreate()
        //初始化环境相关配置
        val envSecurity = applicationContext.resources.getInteger(R.integer.env_security)
        // The single resource integer envSecurity also becomes the SDK environment and the MQTT
        // log level below, so that one value keeps all three in step.
        ServerEnvironment.switchEnvironment(envSecurity);
        // Log打印配置
        LogUtils.getConfig().setGlobalTag("Babylight")
                .setLogHeadSwitch(false)
                .setLog2FileSwitch(true)
                .setDir(getExternalFilesDir("log")?.path)
                .setBorderSwitch(false)
                .setConsoleFilter(LogUtils.V)
                .setFileFilter(LogUtils.V)
                .setStackDeep(1)
        // Toast 样式
        ToastUtils.getDefaultMaker().setBgColor(ContextCompat.getColor(this, R.color.colorToastBackground))
        ToastUtils.getDefaultMaker().setTextColor(ContextCompat.getColor(this, R.color.colorToastTitle))
        // 初始化全局异常捕获处理类
        crashHandler = CrashHandlerInstaller(this)
        crashHandler.install()

        //初始化SDK api信息
        val sdkConfig = SdkConfig()
        sdkConfig.clientId = app.widget.settings.ApiConfig.clientId
        sdkConfig.clientSecret = app.widget.settings.ApiConfig.clientSecret
        sdkConfig.setProductLineId(app.widget.settings.ApiConfig.productLineId)
        sdkConfig.environment = envSecurity
        SdkInitializer.init(this, sdkConfig)
        MqttManager.getInstance().setLogLevel(envSecurity)
    }
}
