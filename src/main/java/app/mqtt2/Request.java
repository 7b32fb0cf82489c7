/*
 * Outgoing MQTT request with its topic, payload, reply flag and timeout in milliseconds.
 */
package app.mqtt2;

import java.util.UUID;

public class Request {

    public String requestId;
    public String topic;
    public int qos;
    public byte[] payload;
    public boolean awaitsReply;
    public int timeout;

    public Request() {
        // The id is 301_ plus the first 16 UUID characters, 20 in all.
        requestId = ("301_" + UUID.randomUUID().toString()).substring(0, 20);
        timeout = 10_000;
    }

    @Override
    public String toString() {
        return requestId;
    }
}
