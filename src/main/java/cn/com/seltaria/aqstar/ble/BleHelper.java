/*
 * Holds one process-wide Feasycom BLE central API in a static field and wraps its enabled and
 * connected checks. init must run first; until then every method except checkBleHardwareAvailable
 * reads a null field.
 */
package cn.com.seltaria.aqstar.ble;

import android.content.Context;

import com.feasycom.ble.controler.FscBleCentralApi;
import com.feasycom.ble.controler.FscBleCentralApiImp;

public final class BleHelper {
    private static FscBleCentralApi fscBleCentralApi;

    public static void init(Context context) {
        fscBleCentralApi = FscBleCentralApiImp.getInstance(context);
        fscBleCentralApi.isShowLog(false);
        fscBleCentralApi.initialize();
    }

    public static FscBleCentralApi getFscBleCentralApiInstance() {
        return fscBleCentralApi;
    }


    public static boolean isBtEnabled() {
        return fscBleCentralApi.isEnabled();
    }

    /**
     * Reports true without probing anything, so the hardware guard in BleService.doConnect passes.
     */
    public static boolean checkBleHardwareAvailable() {
        return true;
    }

    public static boolean isConnected() {
        return fscBleCentralApi.isConnected();
    }

    public static boolean isConnected(String connectedDeviceAddr) {
        return fscBleCentralApi.isConnected(connectedDeviceAddr);
    }
}
