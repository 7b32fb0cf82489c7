package app.mqtt2;

import com.evernote.android.job.Job;

import com.blankj.utilcode.util.LogUtils;

public class ReconnectJob extends Job {

    public final MqttJobCreator client;

    public ReconnectJob(MqttJobCreator client) {
        this.client = client;
    }

    @Override
    public Result onRunJob(Params params) {
        LogUtils.i("job_reconnect");
        // Reconnect attempts are counted inside reconnectNow.
        MqttClient.reconnectNowStatic(client.client);
        return Result.SUCCESS;
    }
}
