/*
 * Turns a ping result into a connectivity event: success posts ToggleState(true) and failure posts
 * ToggleState(false) on the default EventBus, each after a debug log line, so subscribers learn
 * the network state without holding this object.
 */
package app.network;

import app.device2.PingCallback;

import com.blankj.utilcode.util.LogUtils;
import com.calnobex.babylight.intelnet.NetworkChangeReceiver;

import org.greenrobot.eventbus.EventBus;

public class NetworkStateListener implements PingCallback {

    public final NetworkChangeReceiver receiver;

    public NetworkStateListener(NetworkChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onSuccess() {
        LogUtils.d("有网络");
        EventBus.getDefault().post(new ToggleState(true));
    }

    @Override
    public void onFailure() {
        LogUtils.d("无网络");
        EventBus.getDefault().post(new ToggleState(false));
    }
}
