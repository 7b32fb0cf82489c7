/*
 * Takes decoded messages from a device's subscribed topic and posts the ones that carry a state as
 * DeviceMessage events on the default EventBus. Messages without a state are only logged.
 */
package app.device3;

import app.mqtt.device.DeviceMessage;
import app.mqtt2.MessageConverter;
import app.mqtt2.MessageHandler;

import com.blankj.utilcode.util.LogUtils;
import com.calnobex.babylight.mqtt.bean.DeviceMessageBean;

import org.greenrobot.eventbus.EventBus;

public class DeviceMessageListener extends MessageHandler<DeviceMessageBean> {

    public final DeviceSubscribeTask task;

    public DeviceMessageListener(DeviceSubscribeTask task, MessageConverter<DeviceMessageBean> converter) {
        super(converter);
        this.task = task;
    }

    @Override
    public void onMessage(String topic, DeviceMessageBean messageBean) {
        LogUtils.d("receive DeviceTopic Message, topic: " + topic);
        // A null state is the only filter. The topic, which holds the device serial, is posted
        // together with the bean.
        if (messageBean.getState() != null) {
            EventBus.getDefault().post(new DeviceMessage(topic,messageBean));
        }
    }


    @Override
    public void onMessageError(String topic, Exception exception) {
        LogUtils.d("receive DeviceTopic Message, invalid message");
    }
}
