/*
 * Boots the application under Robolectric and checks what start-up leaves behind: the HTTP base
 * URL, the H5 base URL and the MQTT server URL asserted for the production environment, and
 * CrashHandler installed as the default uncaught-exception handler.
 */
package com.calnobex.babylight

import app.mqtt.MqttManager
import app.update.config.ServerEnvironment
import com.zhouyou.http.EasyHttp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {

    @Test
    fun startSelectsTheProductionEnvironment() {
        assertTrue(RuntimeEnvironment.getApplication() is MyApplication)
        assertEquals("https://mi-api-pro.iot-service.example/", EasyHttp.getBaseUrl())
        assertEquals("https://h5.vendor-backend.example/babylight/", ServerEnvironment.h5BaseUrl)
        assertEquals("ssl://iot-mqtt-app-test.vendor-backend.example:19902", MqttManager.getInstance().serverUrl)
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is app.crash.CrashHandler)
    }
}
