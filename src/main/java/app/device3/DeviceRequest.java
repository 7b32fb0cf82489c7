/*
 * Static helpers that build a shadow update request for one device from a parameter map. Each
 * passes it with the callback to the shared MqttManager and returns the Disposable that call gives
 * back.
 */
package app.device3;

import app.mqtt.MqttManager;
import app.mqtt2.ResponseCallback;
import app.shadow.ShadowUpdateRequest;

import com.blankj.utilcode.util.LogUtils;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class DeviceRequest {

    public static Disposable sendRequest(String deviceId, Map<String, Object> params, ResponseCallback callback) {
        LogUtils.i("sendDeviceRequest " + deviceId);
        return MqttManager.getInstance().sendMessage(ShadowUpdateRequest.ofDevice(deviceId, params), callback);
    }

    /**
     * Differs from sendRequest only in building the request with ofDeviceUpdate, and in its log
     * text.
     */
    public static Disposable sendRequestNoResponse(String deviceId, Map<String, Object> params, ResponseCallback callback) {
        LogUtils.i("sendDeviceRequest no response " + deviceId);
        return MqttManager.getInstance().sendMessage(ShadowUpdateRequest.ofDeviceUpdate(deviceId, params), callback);
    }
}
