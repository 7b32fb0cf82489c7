/*
 * Wraps one private SharedPreferences file for strings and booleans, with a lazily created shared
 * instance. Each put uses commit, writing synchronously before returning.
 */
package app.device2

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences 轻量封装
 */
class PreferenceStore(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("sharedpreference", Context.MODE_PRIVATE)

    fun putString(key: String?, value: String?) {
        val editor = prefs.edit()
        editor.putString(key, value)
        editor.commit()
    }

    fun getString(key: String?, defaultValue: String? = null): String? =
        prefs.getString(key, defaultValue)

    /**
     * A missing key yields an empty string instead of null.
     */
    fun getStringOrEmpty(key: String?): String? = prefs.getString(key, "")

    fun putBoolean(key: String?, value: Boolean) {
        val editor = prefs.edit()
        editor.putBoolean(key, value)
        editor.commit()
    }

    fun getBoolean(key: String?): Boolean = prefs.getBoolean(key, false)

    companion object {
        private var instance: PreferenceStore? = null

        // The first caller's context builds the instance; later calls return it and ignore their
        // argument.
        fun getInstance(context: Context): PreferenceStore? {
            if (instance == null) {
                instance = PreferenceStore(context)
            }
            return instance
        }
    }
}
