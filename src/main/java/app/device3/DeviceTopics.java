/*
 * Builds device topic names from a shared template and hands subscribe and unsubscribe tasks to
 * the TaskExecutor. Results reach the caller's listener after a task runs.
 */
package app.device3;

import app.config.util.MqttActionCallback;
import app.device2.TaskExecutor;

import com.blankj.utilcode.util.LogUtils;

public class DeviceTopics {

    /**
     * Public and mutable, so tasks read whatever value it holds when they run. Every literal SN in
     * it is replaced by the serial.
     */
    public static String topicTemplate = "/iot/get/SN";

    public static String getTopicTemplate() {
        return topicTemplate;
    }

    /**
     * 取消订阅
     */
    public static void unsubscribe(String sn, MqttActionCallback listener) {
        LogUtils.i("unsubDeviceTopic sn " + sn);
        TaskExecutor.Companion.getInstance().execute(new DeviceUnsubscribeTask(sn, listener));
    }

    public static void subscribe(String sn, MqttActionCallback listener) {
        LogUtils.i("subDeviceTopic sn " + sn);
        TaskExecutor.Companion.getInstance().execute(new DeviceSubscribeTask(sn, listener));
    }
}
