/*
 * Sets up the application at start: it stores itself for global access through the companion and
 * creates the preference store. It then configures the shared EasyHttp client and routes that
 * client's logging through HttpLogger.
 */
package app.base

import android.app.Application
import app.device2.PreferenceStore
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.utils.HttpLog
import java.io.InputStream

open class App : Application() {

    lateinit var sharedPreference: PreferenceStore

    override fun onCreate() {
        super.onCreate()
        // Until onCreate runs, getInstance returns null.
        instance = this
        sharedPreference = PreferenceStore(this)
        initEasyHttp()
    }

    private fun initEasyHttp() {
        EasyHttp.init(this)
        val builder = EasyHttp.getInstance()
        // The timeout and retry values below are in milliseconds.
        builder.debug("EasyHttp", true)
                .setReadTimeOut(20000L)
                .setWriteTimeOut(2000L)
                .setConnectTimeout(2000L)
                .setRetryCount(2)
                .setRetryDelay(500)
                .setRetryIncreaseDelay(500)
                .setCacheMode(CacheMode.NO_CACHE)
                .setCertificates(*arrayOf<InputStream>())
        // Replaces the HTTP library's own logging so its output goes through LogUtils.
        HttpLog.customLogger = HttpLogger()
    }

    companion object {
        private var instance: App? = null

        fun getInstance(): App? {
            return instance
        }
    }

}
