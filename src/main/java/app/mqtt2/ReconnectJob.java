/*
 * Job fired by the delayed reconnect schedule. It calls reconnectNow, which counts the attempt and
 * connects unless a connect is already running or done.
 */
package app.mqtt2;

import com.evernote.android.job.Job;

import com.blankj.utilcode.util.LogUtils;

public class ReconnectJob extends Job {

    public final MqttJobCreator jobCreator;

    public ReconnectJob(MqttJobCreator jobCreator) {
        this.jobCreator = jobCreator;
    }

    @Override
    public Result onRunJob(Params params) {
        LogUtils.i("job_reconnect");
        jobCreator.client.reconnectNow();
        return Result.SUCCESS;
    }
}
