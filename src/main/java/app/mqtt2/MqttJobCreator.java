/*
 * Builds the jobs MqttClient schedules and gives each one the creator so it can reach the client.
 * The tags must match the strings used when scheduling.
 */
package app.mqtt2;

import com.evernote.android.job.Job;

import com.evernote.android.job.JobCreator;

public class MqttJobCreator implements JobCreator {

    public final MqttClient client;

    public MqttJobCreator(MqttClient client) {
        this.client = client;
    }

    @Override
    public Job create(String tag) {
        switch (tag) {
            case "MqttRequestJob":
                return new RequestJob(this);
            case "MqttReconnectJob":
                return new ReconnectJob(this);
            default:
                // Null tells the job manager that this creator does not handle the tag.
                return null;
        }
    }
}
