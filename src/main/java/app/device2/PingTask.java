package app.device2;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

// 定义一个新的类，实现 Runnable 接口
public final class PingTask implements Runnable {
    private final int timeoutMillis;
    private final PingCallback callback;

    public PingTask(int timeoutMillis, PingCallback callback) {
        this.timeoutMillis = timeoutMillis;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // timeoutMillis is passed as the wait timeout in milliseconds, not as a ping count; the
            // command always sends one packet.
            // The system property ping.host points the probe elsewhere (the test runs: this machine).
            int result = NetworkPing.ping("ping -c 1 " + System.getProperty("ping.host", "www.baidu.com"), timeoutMillis);
            if (result == 0) {
                callback.onSuccess();
            } else {
                // Every non-zero exit schedules another attempt, so with no network the checks
                // repeat indefinitely and failure is reported each time.
                callback.onFailure();
                // 延迟 5 秒再次进行 ping 检测
                NetworkPing.pingAsyncRetry(callback);
            }
        } catch (IOException e) {
            callback.onFailure();
            e.printStackTrace();
        } catch (InterruptedException e) {
            callback.onFailure();
            e.printStackTrace();
        }
        catch(TimeoutException e) {
            callback.onFailure();
            NetworkPing.pingAsyncRetry(callback);
            e.printStackTrace();
        }
    }
}
