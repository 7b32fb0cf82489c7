/* Part of the RxEasyHttp stand-in (see com.zhouyou.http.EasyHttp): its log, handed to a custom logger. */
package com.zhouyou.http.utils;

public final class HttpLog {

    public interface CustomLogger {
        void e(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void e(String tag, String msg, Throwable t);

        void d(String tag, String msg, Throwable t);

        void i(String tag, String msg, Throwable t);
    }

    public static String tag = "EasyHttp";
    public static boolean enabled;
    public static CustomLogger customLogger;

    public static void d(String msg) {
        if (enabled && customLogger != null) {
            customLogger.d(tag, msg);
        }
    }

    public static void e(String msg, Throwable t) {
        if (enabled && customLogger != null) {
            customLogger.e(tag, msg, t);
        }
    }
}
