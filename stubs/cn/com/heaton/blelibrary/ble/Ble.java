/*
 * Stands in for Ble of the heaton Android-BLE library (cn.com.heaton.blelibrary, served by no
 * registry): scan, connect, read, enable notify and write by UUID, handed on to Android's
 * Bluetooth LE API. Only the members the app calls; results come back on the main thread.
 */
package cn.com.heaton.blelibrary.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleReadCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.callback.BleStatusCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

public class Ble<T extends BleDevice> {

    /** Client characteristic configuration: the descriptor that switches notifications on. */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final Ble<BleDevice> INSTANCE = new Ble<>();
    private static final Options OPTIONS = new Options();

    private final Object locker = new Object();
    private final Map<String, T> devices = new HashMap<>();
    private final Map<String, Link> links = new HashMap<>();
    private Context context;
    private BluetoothAdapter adapter;
    private Handler handler;
    private ScanCallback scanner;
    private BleScanCallback<T> scanCallback;
    private Runnable scanTimeout;
    private BroadcastReceiver stateReceiver;

    public interface InitCallback {
        void success();

        void failed(int code);
    }

    @SuppressWarnings("unchecked")
    public static <T extends BleDevice> Ble<T> getInstance() {
        return (Ble<T>) INSTANCE;
    }

    public static Options options() {
        return OPTIONS;
    }

    void init(Context context, InitCallback callback) {
        // A state listener belongs to the application it was registered with.
        if (this.context != context.getApplicationContext()) stateReceiver = null;
        this.context = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        devices.clear();
        links.clear();
        scanner = null;
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null) callback.failed(2005);
        else callback.success();
    }

    public Object getLocker() {
        return locker;
    }

    public boolean isSupportBle(Context context) {
        return adapter != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBleEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public boolean isScanning() {
        return scanner != null;
    }

    /** Listens to the system's Bluetooth switch. */
    public void setStateListener(final BleStatusCallback callback) {
        if (stateReceiver != null) context.unregisterReceiver(stateReceiver);
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    callback.onBluetoothStatusChanged(state == BluetoothAdapter.STATE_ON);
                }
            }
        };
        context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /** Reports each device once (ignoreRepeat) until the scan timeout, then onStop. */
    public void startScan(final BleScanCallback<T> callback) {
        if (isScanning()) return;
        if (!isBleEnabled()) {
            callback.onScanFailed(2006);
            return;
        }
        final Map<String, Boolean> seen = new HashMap<>();
        scanCallback = callback;
        scanner = new ScanCallback() {
            @Override
            public void onScanResult(int type, final ScanResult result) {
                String address = result.getDevice().getAddress();
                if (OPTIONS.ignoreRepeat && seen.put(address, true) != null) return;
                final byte[] record = result.getScanRecord() == null ? new byte[0] : result.getScanRecord().getBytes();
                final T device = device(address, result.getScanRecord() == null ? null : result.getScanRecord().getDeviceName());
                handler.post(() -> callback.onLeScan(device, result.getRssi(), record));
            }

            @Override
            public void onScanFailed(final int code) {
                handler.post(() -> callback.onScanFailed(code));
            }
        };
        scanTimeout = this::stopScan;
        handler.postDelayed(scanTimeout, OPTIONS.scanTimeout);
        adapter.getBluetoothLeScanner().startScan(scanner);
    }

    public void stopScan() {
        if (!isScanning()) return;
        handler.removeCallbacks(scanTimeout);
        if (adapter.isEnabled()) adapter.getBluetoothLeScanner().stopScan(scanner);
        scanner = null;
        final BleScanCallback<T> callback = scanCallback;
        handler.post(callback::onStop);
    }

    @SuppressWarnings("unchecked")
    private T device(String address, String name) {
        T device = devices.get(address);
        if (device == null) {
            device = (T) new BleDevice(address, name);
            devices.put(address, device);
        }
        return device;
    }

    public boolean isConnected(T device) {
        return device != null && device.isConnected();
    }

    public void connect(final T device, final BleConnectCallback<T> callback) {
        final Link link = new Link(device, callback);
        links.put(device.getBleAddress(), link);
        device.setConnectionState(BluetoothProfile.STATE_CONNECTING);
        link.timeout = () -> {
            link.close();
            callback.onConnectTimeOut(device);
        };
        handler.postDelayed(link.timeout, OPTIONS.connectTimeout);
        link.gatt = adapter.getRemoteDevice(device.getBleAddress()).connectGatt(context, OPTIONS.autoConnect, link);
    }

    public void disconnect(T device) {
        Link link = device == null ? null : links.get(device.getBleAddress());
        if (link != null) link.close();
    }

    public void disconnectAll() {
        for (Link link : new ArrayList<>(links.values())) link.close();
    }

    public void readByUuid(T device, UUID service, UUID characteristic, BleReadCallback<T> callback) {
        Link link = links.get(device.getBleAddress());
        BluetoothGattCharacteristic c = link == null ? null : link.characteristic(service, characteristic);
        if (c == null) return;
        link.readCallback = callback;
        link.gatt.readCharacteristic(c);
    }

    /** Notifications of the characteristic go to the callback given last for it. */
    public void enableNotifyByUuid(T device, boolean enable, UUID service, UUID characteristic, BleNotifyCallback<T> callback) {
        Link link = links.get(device.getBleAddress());
        BluetoothGattCharacteristic c = link == null ? null : link.characteristic(service, characteristic);
        if (c == null || !link.gatt.setCharacteristicNotification(c, enable)) return;
        link.notifyCallbacks.put(characteristic, callback);
        BluetoothGattDescriptor cccd = c.getDescriptor(CCCD);
        if (cccd == null) {
            link.notified(device, enable, callback);
            return;
        }
        link.pendingNotify = enable;
        cccd.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        link.gatt.writeDescriptor(cccd);
    }

    public void writeByUuid(T device, byte[] data, UUID service, UUID characteristic, final BleWriteCallback<T> callback) {
        Link link = links.get(device.getBleAddress());
        BluetoothGattCharacteristic c = link == null ? null : link.characteristic(service, characteristic);
        if (c == null) {
            handler.post(() -> callback.onWriteFailed(device, BluetoothGatt.GATT_FAILURE));
            return;
        }
        link.writeCallback = callback;
        c.setValue(data);
        if (!link.gatt.writeCharacteristic(c)) handler.post(() -> callback.onWriteFailed(device, BluetoothGatt.GATT_FAILURE));
    }

    /** One GATT connection and the callbacks waiting on it. */
    private class Link extends BluetoothGattCallback {
        final T device;
        final BleConnectCallback<T> callback;
        final Map<UUID, BleNotifyCallback<T>> notifyCallbacks = new HashMap<>();
        BluetoothGatt gatt;
        Runnable timeout;
        BleReadCallback<T> readCallback;
        BleWriteCallback<T> writeCallback;
        boolean pendingNotify;
        boolean closed;

        Link(T device, BleConnectCallback<T> callback) {
            this.device = device;
            this.callback = callback;
        }

        BluetoothGattCharacteristic characteristic(UUID service, UUID characteristic) {
            return gatt == null || gatt.getService(service) == null ? null
                    : gatt.getService(service).getCharacteristic(characteristic);
        }

        void close() {
            if (closed) return;
            closed = true;
            handler.removeCallbacks(timeout);
            links.remove(device.getBleAddress());
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            if (device.getConnectionState() != BluetoothProfile.STATE_DISCONNECTED) {
                device.setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
                handler.post(() -> callback.onConnectionChanged(device));
            }
        }

        void notified(T device, boolean enable, BleNotifyCallback<T> callback) {
            handler.post(() -> {
                if (enable) callback.onNotifySuccess(device);
                else callback.onNotifyCanceled(device);
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                close();
                handler.post(() -> callback.onConnectException(device, status));
                return;
            }
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                close();
                return;
            }
            if (newState != BluetoothProfile.STATE_CONNECTED) return;
            handler.removeCallbacks(timeout);
            device.setConnectionState(newState);
            handler.post(() -> callback.onConnectionChanged(device));
            gatt.discoverServices();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            handler.post(() -> {
                callback.onServicesDiscovered(device, gatt);
                callback.onReady(device);
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            BleReadCallback<T> read = readCallback;
            if (read != null && status == BluetoothGatt.GATT_SUCCESS) handler.post(() -> read.onReadSuccess(device, c));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            BleWriteCallback<T> write = writeCallback;
            if (write == null) return;
            handler.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) write.onWriteSuccess(device, c);
                else write.onWriteFailed(device, status);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            BleNotifyCallback<T> notify = notifyCallbacks.get(descriptor.getCharacteristic().getUuid());
            if (notify != null && status == BluetoothGatt.GATT_SUCCESS) notified(device, pendingNotify, notify);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
            BleNotifyCallback<T> notify = notifyCallbacks.get(c.getUuid());
            if (notify == null) return;
            BluetoothGattCharacteristic copy = new BluetoothGattCharacteristic(c.getUuid(), c.getProperties(), c.getPermissions());
            copy.setValue(c.getValue());
            handler.post(() -> notify.onChanged(device, copy));
        }
    }

    /** What the app sets before init; this stand-in keeps one link a device and does not reconnect. */
    public static class Options {
        boolean autoConnect;
        boolean ignoreRepeat;
        boolean logEnabled;
        int scanTimeout = 10000;
        int connectTimeout = 10000;

        public Options setAutoConnect(boolean autoConnect) { this.autoConnect = autoConnect; return this; }

        public Options setIgnoreRepeat(boolean ignoreRepeat) { this.ignoreRepeat = ignoreRepeat; return this; }

        public Options setLogEnabled(boolean logEnabled) { this.logEnabled = logEnabled; return this; }

        public Options setScanTimeout(int scanTimeout) { this.scanTimeout = scanTimeout; return this; }

        public Options setConnectTimeout(int connectTimeout) { this.connectTimeout = connectTimeout; return this; }

        public Options setDeviceName(String deviceName) { return this; }

        public Options setReconnectEnabled(boolean reconnectEnabled) { return this; }

        /**
         * The limit is ignored, so this stub opens any number of links at once, whereas the
         * library refuses a connection past its maximum.
         */
        public Options setMaxConnectNum(int maxConnectNum) { return this; }

        /**
         * The count is ignored, so a failed connection here is reported once through
         * onConnectException and not retried, whereas the library retries up to this count.
         */
        public Options setRetryCount(int retryCount) { return this; }

        /** The UUIDs of the service and characteristics; the app reads and writes by UUID. */
        public Options setServiceUuid(UUID uuid) { return this; }

        public Options setWriteUuid(UUID uuid) { return this; }

        public Options setNotifyUuid(UUID uuid) { return this; }

        public void init(Context context, InitCallback callback) {
            INSTANCE.init(context, callback);
        }
    }
}
