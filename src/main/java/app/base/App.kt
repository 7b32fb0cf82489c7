package app.base

import android.app.Application
import app.device2.PreferenceStore
import com.zhouyou.http.cache.model.CacheMode
import java.io.InputStream

class App : Application() {

    lateinit var mSharedPreference: PreferenceStore

    override fun onCreate() {
        super.onCreate()
        // Set before anything else so code run during startup can reach the application.
        instance = this
        mSharedPreference = PreferenceStore(this)
        initEasyHttp()
    }

    private fun initEasyHttp() {
        c.i.a.a_2.a(this)
        val builder = c.i.a.a_2.k()
        // The timeout and retry values below are in the library's own units and order.
        builder.a("EasyHttp", true)
                .b(20000L)
                .c(2000L)
                .a(2000L)
                .a(2)
                .b(500)
                .c(500)
                .a(CacheMode.NO_CACHE)
                .a(*arrayOf<InputStream>())
        // Routes the HTTP library's logging through HttpLogger.
        c.i.a.l.a_2.f = HttpLogger()
    }

    companion object {
        private var instance: App? = null

        fun getInstance(): App? {
            return instance
        }
    }

}
