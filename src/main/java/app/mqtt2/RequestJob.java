/*
 * Runs once per scheduled request timeout. It reads the request id from the transient extras and
 * fails that request if it is still queued or awaiting completion, and otherwise does nothing.
 */
package app.mqtt2;

import com.evernote.android.job.Job;

import com.blankj.utilcode.util.LogUtils;

public class RequestJob extends Job {

    public final MqttJobCreator jobCreator;

    public RequestJob(MqttJobCreator jobCreator) {
        this.jobCreator = jobCreator;
    }

    @Override
    public Result onRunJob(Params params) {
        String requestId = params.getTransientExtras().getString("requestId", null);
        LogUtils.i("job_request " + requestId);
        jobCreator.client.timeoutRequest(requestId);
        return Result.SUCCESS;
    }
}
