/*
 * Runs as a one-time background job that only logs a message and reports success, so the work
 * never retries or fails.
 */
package com.calnobex.babylight.device.service

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.blankj.utilcode.util.LogUtils

class MyWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    override fun doWork(): Result {
        LogUtils.d(tag, "Performing long running task in scheduled job")
        return Result.success()
    }
    companion object{
        var tag:String="MyWorker"
    }
}
