package com.feasycom.ble.controler;

import android.bluetooth.BluetoothGatt;

import com.feasycom.common.bean.ConnectType;
import com.feasycom.common.bean.FscDevice;

/**
 * Stand-in for the Feasycom BLE SDK's callback base class: empty callbacks that callers override.
 */
public class FscBleCentralCallbacksImp {

    public void blePeripheralFound(FscDevice device, int rssi, byte[] scanRecord) {
    }

    public void blePeripheralConnected(BluetoothGatt gatt, String address, ConnectType type) {
    }

    public void blePeripheralDisconnected(BluetoothGatt gatt, String address, int status) {
    }
}
