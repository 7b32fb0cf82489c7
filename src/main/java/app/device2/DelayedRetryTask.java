/*
 * Waits five seconds, then starts a new ping with a 3000 ms timeout. PingTask schedules this after
 * a nonzero exit or a timeout, so retries repeat until one succeeds, each holding an executor
 * thread while it sleeps.
 */
package app.device2;

// 定义一个新的类，实现 Runnable 接口
public final class DelayedRetryTask implements Runnable {
    private final PingCallback callback;

    public DelayedRetryTask(PingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // 在一个新的线程中等待 5000 毫秒
            Thread.sleep(5000);
            // 调用 pingAsync 方法
            NetworkPing.pingAsync(callback, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
