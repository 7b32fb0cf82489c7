package app.config.util

/** Whether the devices' state can be trusted; a disabled state makes the device list reload. */
class DeviceStateEvent(val isEnabled: Boolean)
