/*
 * Runs background Runnables on one process-wide thread pool sized from the CPU count.
 */
package app.device2

import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 后台单例线程池
 */
class TaskExecutor {

    private val keepAliveTime = 1L
    private val timeUnit = TimeUnit.HOURS
    private val corePoolSize = Runtime.getRuntime().availableProcessors()
    private val maxPoolSize = corePoolSize * 2 + 1
    /**
     * The work queue is unbounded, so tasks beyond the core threads wait in line rather than
     * starting extra threads.
     */
    private val executor = ThreadPoolExecutor(
        corePoolSize, maxPoolSize, keepAliveTime, timeUnit,
        LinkedBlockingQueue(),
        Executors.defaultThreadFactory(),
        ThreadPoolExecutor.AbortPolicy()
    )

    fun execute(runnable: Runnable?) {
        // Null runnables are ignored.
        if (runnable == null) return
        executor.execute(runnable)
    }

    companion object {
        private val instance = TaskExecutor()

        fun getInstance(): TaskExecutor = instance
    }
}
