/*
 * Keeps one link per address in a map guarded by the instance's lock. Connect replaces any link
 * for the address. The GATT callback then marks the link connected, stores its writable
 * characteristic and drains its write queue one confirmation at a time. A disconnected event
 * removes the link. The callbacks field is read once per event, so a callbacks object swapped in
 * mid-event does not split one report.
 */
package com.feasycom.ble.controler;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.feasycom.common.bean.ConnectType;
import com.feasycom.common.bean.FscDevice;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Feasycom BLE SDK's central API implementation. One instance per process with
 * one callbacks slot. It works through Android's Bluetooth LE API: the adapter's LE scanner finds
 * devices (reported on the main thread), connectGatt connects them, and send writes the data in
 * pieces of at most 20 bytes (the payload of the default MTU) to the first writable
 * characteristic the device offers, one piece after each write confirmation.
 */
public class FscBleCentralApiImp implements FscBleCentralApi {
    private static final int CHUNK_SIZE = 20;
    private static FscBleCentralApiImp instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();
    private BluetoothAdapter adapter;
    private volatile FscBleCentralCallbacksImp callbacks;

    /**
     * One device's GATT connection, its writable characteristic and the pieces still to write.
     */
    private static final class Link {
        final BluetoothGatt gatt;
        BluetoothGattCharacteristic writable;
        boolean connected;
        boolean writing;
        final ArrayDeque<byte[]> chunks = new ArrayDeque<>();

        Link(BluetoothGatt gatt) {
            this.gatt = gatt;
        }
    }

    private FscBleCentralApiImp(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * One instance per application context, which means one per process.
     */
    public static synchronized FscBleCentralApi getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FscBleCentralApiImp(context);
        }
        return instance;
    }

    /**
     * The stand-in logs nothing, so there is nothing to turn on.
     */
    @Override
    public void isShowLog(boolean showLog) {
    }

    @Override
    public void initialize() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    @Override
    public boolean isEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public synchronized boolean isConnected() {
        for (Link link : links.values()) {
            if (link.connected) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized boolean isConnected(String address) {
        Link link = links.get(address);
        return link != null && link.connected;
    }

    @Override
    public void setCallbacks(FscBleCentralCallbacksImp callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void startScan() {
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.startScan(scanCallback);
        }
    }

    @Override
    public void stopScan() {
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }

    /**
     * Any earlier connection to the same address is closed first.
     */
    @Override
    public synchronized void connect(String address, boolean autoConnect) {
        if (adapter == null) {
            return;
        }
        Link old = links.remove(address);
        if (old != null) {
            old.gatt.close();
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        links.put(address, new Link(device.connectGatt(context, autoConnect, gattCallback)));
    }

    /**
     * The link is dropped before the GATT is disconnected, so no disconnected callback follows.
     */
    @Override
    public void disconnect(String address) {
        Link link;
        synchronized (this) {
            link = links.remove(address);
        }
        if (link != null) {
            link.gatt.disconnect();
            link.gatt.close();
        }
    }

    /**
     * Returns false when the device is not connected or offers no writable characteristic.
     */
    @Override
    public synchronized boolean send(String address, byte[] data) {
        Link link = links.get(address);
        if (link == null || !link.connected || link.writable == null) {
            return false;
        }
        for (int i = 0; i < data.length; i += CHUNK_SIZE) {
            link.chunks.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + CHUNK_SIZE)));
        }
        if (!link.writing) {
            writeNext(link);
        }
        return true;
    }

    /**
     * A piece the GATT refuses drops the rest of the queue.
     */
    private void writeNext(Link link) {
        byte[] chunk = link.chunks.poll();
        link.writing = chunk != null;
        if (chunk == null) {
            return;
        }
        link.writable.setValue(chunk);
        if (!link.gatt.writeCharacteristic(link.writable)) {
            link.chunks.clear();
            link.writing = false;
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            ScanRecord record = result.getScanRecord();
            String name = device.getName();
            if (name == null && record != null) {
                name = record.getDeviceName();
            }
            FscDevice fscDevice = new FscDevice(name, device.getAddress());
            int rssi = result.getRssi();
            byte[] bytes = record == null ? null : record.getBytes();
            mainHandler.post(() -> {
                FscBleCentralCallbacksImp current = callbacks;
                if (current != null) {
                    current.blePeripheralFound(fscDevice, rssi, bytes);
                }
            });
        }
    };

    /**
     * Events from a GATT that is no longer the address's current link are ignored.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            synchronized (FscBleCentralApiImp.this) {
                Link link = links.get(address);
                if (link == null || link.gatt != gatt) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    link.connected = true;
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    links.remove(address);
                    gatt.close();
                } else {
                    return;
                }
            }
            FscBleCentralCallbacksImp current = callbacks;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
                if (current != null) {
                    current.blePeripheralConnected(gatt, address, ConnectType.BLE);
                }
            } else if (current != null) {
                current.blePeripheralDisconnected(gatt, address, status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattCharacteristic writable = null;
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    int properties = characteristic.getProperties();
                    if (writable == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        writable = characteristic;
                    }
                }
            }
            synchronized (FscBleCentralApiImp.this) {
                Link link = links.get(gatt.getDevice().getAddress());
                if (link != null && link.gatt == gatt) {
                    link.writable = writable;
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (FscBleCentralApiImp.this) {
                Link link = links.get(gatt.getDevice().getAddress());
                if (link != null && link.gatt == gatt) {
                    writeNext(link);
                }
            }
        }
    };
}
