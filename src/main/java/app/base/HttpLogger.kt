/*
 * Each override passes the tag, message and optional throwable unchanged to the matching tagged
 * LogUtils call. App installs it as the HTTP library's custom logger.
 */
package app.base

import com.blankj.utilcode.util.LogUtils
import com.zhouyou.http.utils.HttpLog

/**
 * Maps the HTTP library's error, debug and info logging onto LogUtils.
 */
class HttpLogger : HttpLog.CustomLogger {
    override fun e(tag: String?, msg: String?) {
        LogUtils.eTag(tag, msg)
    }

    override fun d(tag: String?, msg: String?) {
        LogUtils.dTag(tag, msg)
    }

    override fun i(tag: String?, msg: String?) {
        LogUtils.iTag(tag, msg)
    }

    override fun e(tag: String?, msg: String?, t: Throwable?) {
        LogUtils.eTag(tag, msg, t)
    }

    override fun d(tag: String?, msg: String?, t: Throwable?) {
        LogUtils.dTag(tag, msg, t)
    }

    override fun i(tag: String?, msg: String?, t: Throwable?) {
        LogUtils.iTag(tag, msg, t)
    }
}
