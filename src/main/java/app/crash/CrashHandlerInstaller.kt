/*
 * Installs a lazily created CrashHandler as the process-wide default uncaught-exception handler;
 * the handler is built before being set, so it captures the previous default.
 */
package app.crash

import android.content.Context

/**
 * CrashHandler 的安装管理工具类.
 */
class CrashHandlerInstaller(private val mContext: Context) {

    private var handler: Thread.UncaughtExceptionHandler? = null

    private fun getHandler(): Thread.UncaughtExceptionHandler? {
        if (handler == null) {
            handler = CrashHandler.getInstance(mContext)
        }
        return handler
    }

    fun install() {
        Thread.setDefaultUncaughtExceptionHandler(getHandler())
    }
}
