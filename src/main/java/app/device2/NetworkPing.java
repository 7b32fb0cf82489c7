/*
 * Runs ping checks off the caller's thread through TaskExecutor and provides ping, which runs a
 * command under a time limit. ping starts the process and waits for it on a ProcessWaiter thread
 * for at most timeout milliseconds. It returns the exit code and destroys the process on every
 * path.
 */
package app.device2;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

// 定义 ping 测试的工具类
public class NetworkPing {

    // 定义一个异步 ping 测试的方法
    public static void pingAsync(PingCallback callback, int timeoutMillis) {
        // 使用 TaskExecutor 执行异步任务
        TaskExecutor.Companion.getInstance().execute(new PingTask(timeoutMillis, callback));
    }

    // 定义一个延迟重新 ping 的方法
    public static void pingAsyncRetry(PingCallback callback) {
        // 使用 TaskExecutor 执行延迟 5 秒重新 ping 的任务
        TaskExecutor.Companion.getInstance().execute(new DelayedRetryTask(callback));
    }

    /**
     * Blocks in waitFor on its own thread so the caller can bound the wait with join.
     */
    private static class ProcessWaiter extends Thread {
        private final Process process;
        /**
         * Null until the process exits; ping reads a null as a timeout.
         */
        private Integer exitCode;

        public ProcessWaiter(final Process process) {
            this.process = process;
        }

        public void run() {
            try {
                this.exitCode = this.process.waitFor();
            } catch (InterruptedException ignore) {
                return;
            }
        }
    }


    public static int ping(final String command, final long timeout) throws IOException, InterruptedException, TimeoutException {
        Process process = Runtime.getRuntime().exec(command);
        ProcessWaiter processWaiter = new ProcessWaiter(process);
        processWaiter.start();
        try {
            // A timeout of 0 makes join wait without limit, and a negative one throws
            // IllegalArgumentException.
            processWaiter.join(timeout);

            if (processWaiter.exitCode == null) {
                throw new TimeoutException();
            }

            return processWaiter.exitCode;
        } catch (InterruptedException ex) {
            processWaiter.interrupt();
            Thread.currentThread().interrupt();
            throw ex;
        } finally {
            process.destroy();

        }
    }

}
