package app.base

import com.blankj.utilcode.util.LogUtils

/**
 * Maps the logger's a, b and c methods to error, debug and info logging.
 */
class HttpLogger : c.i.a.l.a_2.a_3 {
    override fun a(tag: String?, msg: String?) {
        LogUtils.eTag(tag, msg)
    }

    override fun b(tag: String?, msg: String?) {
        LogUtils.dTag(tag, msg)
    }

    override fun c(tag: String?, msg: String?) {
        LogUtils.iTag(tag, msg)
    }

    /**
     * Same mapping as above, also passing the throwable.
     */
    override fun a(tag: String?, msg: String?, t: Throwable?) {
        LogUtils.eTag(tag, msg, t)
    }

    override fun b(tag: String?, msg: String?, t: Throwable?) {
        LogUtils.dTag(tag, msg, t)
    }

    override fun c(tag: String?, msg: String?, t: Throwable?) {
        LogUtils.iTag(tag, msg, t)
    }
}
