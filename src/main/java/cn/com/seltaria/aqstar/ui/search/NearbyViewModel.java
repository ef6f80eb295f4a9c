/*
 * Turns the BLE library's device-found callback into a LiveData that the scan screen observes.
 */
package cn.com.seltaria.aqstar.ui.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.com.seltaria.aqstar.ui.BaseViewMode;

import com.feasycom.ble.controler.FscBleCentralApi;
import com.feasycom.ble.controler.FscBleCentralCallbacksImp;
import com.feasycom.common.bean.FscDevice;

public class NearbyViewModel extends BaseViewMode {
    private static final String TAG = "NearbyViewModel";
    /**
     * One holder per view model, so repeated scans publish into the same object and a new observer
     * first receives the last device found.
     */
    private final MutableLiveData<FscDevice> foundDevice = new MutableLiveData<>();

    public void randomNearbyDevice(String deviceName, String mac) {
    }

    public LiveData<FscDevice> scanNearbyDevice(FscBleCentralApi fscBleCentralApi) {
        // Replaces the api's callbacks each time a scan starts. setValue throws off the main
        // thread, so this works only if the library calls back there.
        fscBleCentralApi.setCallbacks(new FscBleCentralCallbacksImp() {
            @Override
            public void blePeripheralFound(FscDevice device, int rssi, byte[] scanRecord) {
                foundDevice.setValue(device);
            }
        });
        fscBleCentralApi.startScan();
        return foundDevice;
    }
}
