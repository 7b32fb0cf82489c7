/*
 * Builds the app data path under external storage and removes plain files from a directory,
 * leaving subdirectories in place.
 */
package app.device2

import android.os.Environment
import app.base.App
import java.io.File

/**
 * 应用数据目录与文件清理
 */
class AppStorage {

    companion object {
        /** 应用数据目录: <外部存储>/<包名> */
        val appDataDir: String =
            "${Environment.getExternalStorageDirectory()}${File.separator}${App.getInstance()?.packageName}"

        /** 删除目录下的文件,子目录只打印名称 */
        fun clearFiles(path: String?) {
            // listFiles gives null for a missing or non-directory path, so the method just
            // returns.
            val files = File(path).listFiles() ?: return
            for (file in files) {
                if (file.isDirectory) {
                    println(file.name)
                } else {
                    file.delete()
                }
            }
        }
    }
}
