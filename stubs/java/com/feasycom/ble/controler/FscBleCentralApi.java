package com.feasycom.ble.controler;

/**
 * Stand-in for the Feasycom BLE SDK's central API: scanning, connecting and writing to BLE
 * peripherals by address.
 */
public interface FscBleCentralApi {

    void isShowLog(boolean showLog);

    void initialize();

    boolean isEnabled();

    boolean isConnected();

    boolean isConnected(String address);

    void setCallbacks(FscBleCentralCallbacksImp callbacks);

    void connect(String address, boolean autoConnect);

    void disconnect(String address);

    boolean send(String address, byte[] data);

    void startScan();

    void stopScan();
}
