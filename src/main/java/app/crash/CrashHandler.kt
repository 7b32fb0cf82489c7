/*
 * Logs an uncaught exception through LogUtils, waits two seconds, then kills its own process and
 * exits with status 10. One instance is created lazily by getInstance. Its constructor records
 * whichever default handler was installed at that moment. uncaughtException hands the exception on
 * to that handler only when logAndConsume reports it as not handled.
 */
package app.crash

import android.content.Context
import android.os.Process

import com.blankj.utilcode.util.LogUtils

/**
 *
 * 捕获异常,处理异常. Logs the stack trace of an uncaught exception, then kills the process after a short delay.
 */
class CrashHandler private constructor(context: Context) : Thread.UncaughtExceptionHandler {

    private var previousHandler: Thread.UncaughtExceptionHandler? = null

    init {
        saveDefaultHandler(context)
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        if (!logAndConsume(ex) && previousHandler != null) {
            previousHandler!!.uncaughtException(thread, ex)
            return
        }

        try {
            // An interrupt during the pause is swallowed, so the process is killed either way.
            Thread.sleep(2000)
        } catch (ignored: InterruptedException) {
        }

        Process.killProcess(Process.myPid())
        System.exit(10)
    }

    private fun saveDefaultHandler(context: Context) {
        // When built through CrashHandlerInstaller.install, this runs before the new default is
        // set, so it holds the earlier handler.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler()
    }

    private fun logAndConsume(e: Throwable?): Boolean {
        if (e == null) {
            return true
        }
        LogUtils.e(e)
        return true
    }

    companion object {
        private var instance: CrashHandler? = null

        /**
         * The first call's context creates the instance; later calls return it and ignore their
         * context.
         */
        fun getInstance(context: Context): CrashHandler? {
            if (instance == null) {
                instance = CrashHandler(context)
            }
            return instance
        }
    }
}
