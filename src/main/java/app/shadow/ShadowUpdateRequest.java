package app.shadow;

import app.device2.JsonUtils;
import app.mqtt2.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * A command to one device, published on /iot/set/SN in the shape of the device's own messages:
 * method, flownum (the request id its reply carries back), timestamp and state (the fields to set).
 */
public class ShadowUpdateRequest {

    public static Request ofDevice(String sn, Map<String, Object> params) {
        Request request = ofDeviceUpdate(sn, params);
        // The reply with the same flownum completes the request.
        request.awaitsReply = true;
        return request;
    }

    /**
     * Builds the same message as ofDevice, but leaves awaitsReply as Request sets it.
     */
    public static Request ofDeviceUpdate(String sn, Map<String, Object> params) {
        Request request = new Request();
        request.topic = "/iot/set/" + sn;
        // MQTT QoS 1 delivers at least once, so the device can receive the same command twice.
        request.qos = 1;
        Map<String, Object> body = new HashMap<>();
        body.put("method", 1);
        body.put("flownum", request.requestId);
        // The timestamp goes out as a decimal string of milliseconds, not as a number.
        body.put("timestamp", String.valueOf(System.currentTimeMillis()));
        body.put("state", params);
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        request.payload = JsonUtils.toJson(body, 1).getBytes();
        return request;
    }
}
