package app.device2;

// 定义一个回调接口来处理 ping 的结果
public interface PingCallback {
    /**
     * Called from the executor thread, not the main thread.
     */
    void onFailure();
    void onSuccess();
}
