/*
 * Keeps up to five BLE peripherals connected through the shared Feasycom central API from
 * BleHelper. connectedDeviceMap tracks each address with a connected flag, set by the library
 * callbacks, and a timestamp that decides which entry is evicted when the map is full. Delayed
 * connects and outgoing messages run on a handler bound to the service's own HandlerThread, and
 * connect or disconnect results go out as broadcasts. Tracked addresses are saved to preferences
 * and reconnected on creation and when Bluetooth turns on; turning Bluetooth off or destroying the
 * service disconnects them all.
 */
package cn.com.seltaria.aqstar.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.seltaria.aqstar.MyApplication;
import cn.com.seltaria.aqstar.event.DeleteDeviceEvent;
import cn.com.seltaria.aqstar.util.LogUtil;
import cn.com.seltaria.aqstar.util.PermissionsUtil;
import cn.com.seltaria.aqstar.util.PreferencesUtils;

import com.feasycom.ble.controler.FscBleCentralApi;
import com.feasycom.ble.controler.FscBleCentralCallbacksImp;
import com.feasycom.common.bean.ConnectType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import lombok.Data;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleService extends Service {
    private static final String TAG = "BleService";
    /**
     * Each broadcast carries a CMD_* value under ARGI_BROADCAST_ACTION_CMD plus either the MAC
     * address or the version string.
     */
    public static final String BLE_BROADCAST_ACTION = "cn.com.seltaria.aqstar.ble.BleService.Action";
    public static final String ARGI_BROADCAST_ACTION_CMD = "argi.broadcast.action.cmd";
    public static final String ARGS_DEVICE_MAC_ADDR = "args_device_mac_addr";
    public static final String ARGS_OTA_VERSION = "args_ota_version";
    public static final int CMD_CONNECTED = 1;
    public static final int CMD_DISCONNECTED = 2;
    public static final int CMD_OTA_VERSION = 3;
    /**
     * Message codes for ServiceHandler; MSG_DELAY_GET_OTA_VERSION and MSG_DELAY_CONNECT both end
     * in doConnect.
     */
    private final int MSG_SEND_MSG = 0;
    private final int MSG_CHECK_OTA_VERSION_TIMEOUT = 11;
    private final int MSG_DELAY_CONNECT = 12;
    private final int MSG_DELAY_GET_OTA_VERSION = 13;
    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;
    private BluetoothMonitorReceiver bleMonitorReceiver;
    private volatile boolean needReconnect;
    private final MyBleBinder bleBinder = new MyBleBinder();
    /**
     * Keyed by MAC address; an entry is added as soon as a connect starts, with connected false
     * until blePeripheralConnected sets it.
     */
    private final Map<String, ConnectedDevice> connectedDeviceMap = new HashMap<>();
    /**
     * doConnect evicts one entry when the map already holds this many, which keeps it at five or
     * fewer.
     */
    private final int MAX_CONNECTED_DEVICES = 5;

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is built first because resetState and the delayed-connect paths post to it
        // or clear it.
        HandlerThread thread = new HandlerThread("BleService");
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
        LogUtil.i(TAG, "BleService started");
        connectLastDevice();
        startHeartBeat();
        registerBleMonitorReceiver();
        // Registration comes last, and onDestroy undoes it first.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread; disconnects and untracks the address, then re-saves the address
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDeviceEvent(DeleteDeviceEvent event) {
        removeFscBleDevice(event.getDeviceMacAddr());
    }

    private void registerBleMonitorReceiver() {
        bleMonitorReceiver = new BluetoothMonitorReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bleMonitorReceiver, filter);
    }

    private void unregisterBleMonitorReceiver() {
        if (bleMonitorReceiver != null) {
            unregisterReceiver(bleMonitorReceiver);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        loge("bleService.onBind");
        return bleBinder;
    }

    /**
     * Either refreshes the OTA check, by releasing the device and reconnecting it 2000 ms later
     * through MSG_DELAY_GET_OTA_VERSION, or connects directly. resetState first drops any queued
     * delayed connects, so an older one cannot fire after this choice.
     */
    public void checkOtaVersionOrConnect(String macAddr) {
        if (macAddr == null) {
            return;
        }
        resetState();
        long lastCheckOtaVersionTimestamp = MyApplication.getApplication().getLastCheckOtaVersionTimestamp(macAddr);
        // re-check the OTA version after 31 days
        if (System.currentTimeMillis() - lastCheckOtaVersionTimestamp > 2678400000L) {
            checkBleVersion(macAddr);
        } else {
            // Unlike connectDevice, an already-connected device returns here without a fresh
            // eviction timestamp.
            this.needReconnect = isConnected(macAddr);
            loge("startConnect " + macAddr + " isConnected: " + this.needReconnect);
            if (this.needReconnect) {
                return;
            }
            doConnect(macAddr);
            // Persists the tracked addresses at once, although the connect has only been started.
            updateCurrentConnectedMacAddr();
        }
    }

    /**
     * An already-connected device only gets a new timestamp, which moves it to the back of the
     * eviction order.
     */
    public synchronized void connectDevice(String macAddr) {
        if (macAddr == null) {
            return;
        }
        resetState();
        boolean connected = isConnected(macAddr);
        loge("startConnect " + macAddr + " isConnected: " + connected);
        if (connected) {
            refreshConnectedDeviceTimestamp(macAddr);
            return;
        }
        doConnect(macAddr);
        updateCurrentConnectedMacAddr();
    }

    /**
     * Disconnects and untracks first, so the later doConnect starts from a fresh entry.
     */
    private void releaseAndDelayConnect(String connectedDeviceMacAddr, long delayMillis) {
        releaseFscBleCentralApi(connectedDeviceMacAddr);
        delayConnect(connectedDeviceMacAddr, delayMillis);
    }

    /**
     * The address rides in Message.obj; resetState removes such pending messages.
     */
    public void delayConnect(String fscDeviceAddr, long delayMillis) {
        loge("start delay connect.");
        mServiceHandler.sendMessageDelayed(mServiceHandler.obtainMessage(MSG_DELAY_CONNECT, fscDeviceAddr), delayMillis);
    }

    /**
     * True only if the address is tracked, its callback flag is set and the library also reports
     * it connected, so an entry whose connect is still pending gives false.
     */
    public synchronized boolean isConnected(String address) {
        return this.connectedDeviceMap.containsKey(address) && Objects.requireNonNull(this.connectedDeviceMap.get(address)).isConnected()
                && BleHelper.isConnected(address);
    }

    /**
     * Hands off to the handler thread after 25 ms; the connection is rechecked and the PDU built
     * only when the message runs, so a message for a device that dropped meanwhile is discarded.
     */
    public void sendMessage(String addr, BleMessage msg) {
        Message message = mServiceHandler.obtainMessage(MSG_SEND_MSG, new PendingMessage(addr, msg));
        mServiceHandler.sendMessageDelayed(message, 25);
    }

    /**
     * Lets a local client bound through onBind call the service directly.
     */
    public class MyBleBinder extends Binder {
        public BleService getBleService() {
            return BleService.this;
        }
    }

    /**
     * Reads the comma-joined list saved by updateCurrentConnectedMacAddr, so "A,B" connects A,
     * then B; the list is not re-saved here.
     */
    private void connectLastDevice() {
        String lastDevice = PreferencesUtils.getLastConnectedDevice();
        if (lastDevice == null) {
            return;
        }
        loge("connect last device. " + lastDevice);
        String[] devices = lastDevice.split(",");
        for (String deviceAddr : devices) {
            doConnect(deviceAddr);
        }
    }

    /**
     * Both callbacks change the flag only for tracked addresses, through computeIfPresent, but
     * broadcast in every case.
     */
    private final FscBleCentralCallbacksImp fscBleCallback = new FscBleCentralCallbacksImp() {
        @Override
        public void blePeripheralConnected(BluetoothGatt gatt, String address, ConnectType type) {
            loge("blePeripheralConnected " + address);
            needReconnect = false;
            refreshConnectedDeviceConnected(address, true);
            connectedEvent(address);
        }


        @Override
        public void blePeripheralDisconnected(BluetoothGatt gatt, String address, int status) {
            loge("blePeripheralDisconnected " + address);
            refreshConnectedDeviceConnected(address, false);
            disconnectedEvent(address);
        }

    };

    private void loge(String msg) {
        LogUtil.e(TAG, msg);
    }

    /**
     * Runs on the HandlerThread looper, so sends and delayed connects happen off the main thread.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_SEND_MSG:
                    PendingMessage pendingMessage = (PendingMessage) msg.obj;
                    if (isConnected(pendingMessage.address)) {
                        BleHelper.getFscBleCentralApiInstance()
                                .send(pendingMessage.address, pendingMessage.msg.getPDU());
                    }
                    break;
                // The firmware's version query is not part of this app, so the device that
                // checkBleVersion released is connected again.
                case MSG_DELAY_GET_OTA_VERSION:
                case MSG_DELAY_CONNECT:
                    doConnect((String) msg.obj);
                    break;
                case MSG_CHECK_OTA_VERSION_TIMEOUT:
                    loge("ota version timeout, delay connect");
                    // Retries through the normal delayed connect one second later.
                    delayConnect((String) msg.obj, 1000L);
                    break;
            }
        }
    }

    /**
     * Returns at the first failing guard (hardware, enabled, permission) without touching the map.
     * Once past them, it may evict one device, installs this service's callbacks on the shared
     * API, starts the connect and replaces any entry for the address with a fresh one (connected
     * false, timestamp now).
     */
    private synchronized void doConnect(String fscDeviceAddr) {
        if (!BleHelper.checkBleHardwareAvailable()) {
            loge("ble hardware unavailable");
            return;
        }
        if (!BleHelper.isBtEnabled()) {
            loge("ble disabled");
            return;
        }
        if (!PermissionsUtil.checkBluetoothPermission(this)) {
            loge("bluetooth permission deny.");
            return;
        }
        loge(fscDeviceAddr + " connecting");
        // Runs before put so the map holds at most five entries after the insert.
        removeEarliestConnectedDevice(fscDeviceAddr);
        FscBleCentralApi fscBleCentralApi = BleHelper.getFscBleCentralApiInstance();
        fscBleCentralApi.setCallbacks(fscBleCallback);
        fscBleCentralApi.connect(fscDeviceAddr, false);
        connectedDeviceMap.put(fscDeviceAddr, ConnectedDevice.init(fscDeviceAddr));
    }

    /**
     * The null check comes first, before any map lookup.
     */
    public boolean isDeviceOnline(String fscDeviceAddr) {
        return fscDeviceAddr != null && isConnected(fscDeviceAddr);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        loge("bleService.onUnbind");
        return false;
    }

    /**
     * Cancels only connect and version messages; queued MSG_SEND_MSG sends still go out.
     */
    private void resetState() {
        this.needReconnect = false;
        mServiceHandler.removeMessages(MSG_DELAY_GET_OTA_VERSION);
        mServiceHandler.removeMessages(MSG_DELAY_CONNECT);
        mServiceHandler.removeMessages(MSG_CHECK_OTA_VERSION_TIMEOUT);
    }

    @Override
    public void onDestroy() {
        // EventBus deliveries and pending connects are stopped before the looper quits, and
        // Bluetooth state updates before every device is disconnected.
        EventBus.getDefault().unregister(this);
        resetState();
        this.mServiceLooper.quit();
        loge("bleService.onDestroy");
        unregisterBleMonitorReceiver();
        releaseAllFscBleCentralApi();
        super.onDestroy();
    }

    private void startHeartBeat() {
    }

    private void updateCurrentConnectedMacAddr() {
        // Saves null when nothing is tracked; the join follows HashMap iteration, so the order is
        // unspecified.
        PreferencesUtils.saveLastConnectedDevice(this.connectedDeviceMap.isEmpty() ? null : String.join(",", this.connectedDeviceMap.keySet()));
    }

    private void checkBleVersion(String connectedDeviceMacAddr) {
        // Disconnects and untracks the device first. The query message is posted 2000 ms later,
        // and its handler connects the device again.
        releaseFscBleCentralApi(connectedDeviceMacAddr);
        LogUtil.i(TAG, "checkBleVersion");
        Message message = mServiceHandler.obtainMessage(MSG_DELAY_GET_OTA_VERSION, connectedDeviceMacAddr);
        mServiceHandler.sendMessageDelayed(message, 2000);
    }

    /**
     * Broadcasts a version string under ARGS_OTA_VERSION with CMD_OTA_VERSION.
     */
    public void bleOtaVersionEvent(String version) {
        Intent it = new Intent();
        it.setAction(BLE_BROADCAST_ACTION);
        it.putExtra(ARGI_BROADCAST_ACTION_CMD, CMD_OTA_VERSION);
        it.putExtra(ARGS_OTA_VERSION, version);
        sendBroadcast(it);
    }

    /**
     * Receivers read ARGI_BROADCAST_ACTION_CMD to tell a connect from a disconnect.
     */
    private void connectedEvent(String address) {
        Intent it = new Intent();
        it.setAction(BLE_BROADCAST_ACTION);
        it.putExtra(ARGI_BROADCAST_ACTION_CMD, CMD_CONNECTED);
        it.putExtra(ARGS_DEVICE_MAC_ADDR, address);
        sendBroadcast(it);
    }

    private void disconnectedEvent(String address) {
        Intent it = new Intent();
        it.setAction(BLE_BROADCAST_ACTION);
        it.putExtra(ARGI_BROADCAST_ACTION_CMD, CMD_DISCONNECTED);
        it.putExtra(ARGS_DEVICE_MAC_ADDR, address);
        sendBroadcast(it);
    }

    /**
     * Preferences are left as they are, so the saved list survives for reconnecting when Bluetooth
     * comes back on or the service starts again.
     */
    private synchronized void releaseAllFscBleCentralApi() {
        for (String connectedDeviceMacAddr : this.connectedDeviceMap.keySet()) {
            disconnectDevice(connectedDeviceMacAddr);
        }
        this.connectedDeviceMap.clear();
    }

    /**
     * Like removeFscBleDevice but leaves the saved list unchanged, for devices that are about to
     * be reconnected.
     */
    private void releaseFscBleCentralApi(String connectedDeviceMacAddr) {
        disconnectDevice(connectedDeviceMacAddr);
        this.connectedDeviceMap.remove(connectedDeviceMacAddr);
    }

    private synchronized void removeFscBleDevice(String connectedDeviceMacAddr) {
        disconnectDevice(connectedDeviceMacAddr);
        this.connectedDeviceMap.remove(connectedDeviceMacAddr);
        updateCurrentConnectedMacAddr();
    }

    /**
     * Exceptions from the library are caught and dropped, so callers still go on to untrack the
     * address.
     */
    private void disconnectDevice(String connectedDeviceMacAddr) {
        FscBleCentralApi fscBleCentralApi = BleHelper.getFscBleCentralApiInstance();
        try {
            fscBleCentralApi.disconnect(connectedDeviceMacAddr);
        } catch (Exception ignored) {
        }
    }

    /**
     * Registered in onCreate for adapter state changes only.
     */
    class BluetoothMonitorReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // The default 0 matches neither STATE_ON nor STATE_OFF, so a missing extra is
                // ignored.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        loge("bleService bluetooth on.");
                        connectLastDevice();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        loge("bleService bluetooth off.");
                        releaseAllFscBleCentralApi();
                        break;
                }
            }
        }
    }

    @Data
    static class ConnectedDevice {
        private final String address;
        private boolean connected;
        private long timestamp;

        public void updateTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void updateConnected(boolean connected) {
            this.connected = connected;
        }

        /**
         * The comparison is strict, so an equal timestamp does not count as earlier.
         */
        public boolean isEarliest(ConnectedDevice comparedConnectedDevice) {
            return this.timestamp < comparedConnectedDevice.getTimestamp();
        }

        /**
         * Starts disconnected until blePeripheralConnected sets the flag; the timestamp orders
         * eviction.
         */
        public static ConnectedDevice init(String address) {
            ConnectedDevice connectedDevice = new ConnectedDevice(address);
            connectedDevice.updateConnected(false);
            connectedDevice.updateTimestamp(System.currentTimeMillis());
            return connectedDevice;
        }
    }

    /**
     * Pairs target address and message as the obj of MSG_SEND_MSG.
     */
    @Data
    static class PendingMessage {
        private final String address;
        private final BleMessage msg;
    }

    /**
     * Does nothing for untracked addresses.
     */
    private synchronized void refreshConnectedDeviceTimestamp(String address) {
        this.connectedDeviceMap.computeIfPresent(address, (key, connectedDevice) -> {
            connectedDevice.updateTimestamp(System.currentTimeMillis());
            return connectedDevice;
        });
    }

    private synchronized void refreshConnectedDeviceConnected(String address, boolean connected) {
        this.connectedDeviceMap.computeIfPresent(address, (key, connectedDevice) -> {
            connectedDevice.updateConnected(connected);
            return connectedDevice;
        });
    }

    /**
     * Acts only when the map is exactly full.
     */
    private void removeEarliestConnectedDevice(String address) {
        if (this.connectedDeviceMap.size() == MAX_CONNECTED_DEVICES) {
            // If the address is already tracked, its own entry is dropped instead, since doConnect
            // puts a new one for it right after.
            if (this.connectedDeviceMap.containsKey(address)) {
                removeFscBleDevice(address);
                return;
            }
            // Any disconnected entry, the first one included, wins at once; otherwise the older
            // timestamp wins. For example, timestamps 300, 100, 200 in iteration order, all
            // connected, evict 100.
            ConnectedDevice earliestConnectedDevice = null;
            Collection<ConnectedDevice> connectedDevices = this.connectedDeviceMap.values();
            for (ConnectedDevice connectedDevice : connectedDevices) {
                if (!connectedDevice.isConnected()) {
                    earliestConnectedDevice = connectedDevice;
                    break;
                }
                if (earliestConnectedDevice != null) {
                    if (!connectedDevice.isEarliest(earliestConnectedDevice)) {
                        continue;
                    }
                }
                earliestConnectedDevice = connectedDevice;
            }
            // Goes through removeFscBleDevice, so the evicted device is also disconnected and the
            // saved list rewritten.
            if (earliestConnectedDevice != null) {
                removeFscBleDevice(earliestConnectedDevice.getAddress());
            }
        }
    }
}
