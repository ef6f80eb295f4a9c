/*
 * Adds a Bluetooth LE link to the base screen. On creation it starts BleService, listens for the
 * service's broadcasts and adapter state changes, and requests the Bluetooth permissions for the
 * running Android version. The service is bound only after all permissions are granted. Until it
 * connects, getBleService returns null, and the helpers that use it return false, show a
 * not-connected toast or skip devices. Connection changes and OTA versions reach subclasses
 * through onBlePeripheralStatusChanged and bleOtaVersion, and onDestroy unregisters the receiver
 * and unbinds.
 */
package cn.com.seltaria.aqstar.ui;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.databinding.ViewDataBinding;

import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.ble.BleHelper;
import cn.com.seltaria.aqstar.ble.BleMessage;
import cn.com.seltaria.aqstar.ble.BleService;
import cn.com.seltaria.aqstar.util.LogUtil;
import cn.com.seltaria.aqstar.util.ToastUtils;

import com.permissionx.guolindev.PermissionX;

import java.util.Set;

public abstract class BaseBleActivity<T extends ViewDataBinding, V extends BaseViewMode> extends
        BaseActivity<T, V> {

    private final String TAG = "BaseBleActivity";

    private BleBroadcastReceiver bleBroadcastReceiver;

    private static final int ENABLE_BT_REQUEST_ID = 1;

    /**
     * Subclasses that override this must call super, or the service is never bound.
     */
    public void blePermissionPassed() {
        bindBleService();
    }

    public void bleOtaVersion(String version) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing BLE hardware only shows a toast, and setup continues.
        if (!BleHelper.checkBleHardwareAvailable()) {
            bleMissing();
        }

        bindBleBroadcastReceiver();

        try {
            // The service is started as well as bound, so it can keep running after this screen
            // unbinds. startService throws IllegalStateException when the app may not start
            // services, for example in the background, and that is only printed.
            startService(new Intent(this, BleService.class));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        String[] blePermissionArray;

        // Android 12 (S) and later use the runtime BLUETOOTH_CONNECT and BLUETOOTH_SCAN
        // permissions, while older versions use BLUETOOTH and BLUETOOTH_ADMIN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            blePermissionArray = new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};
        } else {
            blePermissionArray = new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
        }

        PermissionX.init(this)
                .permissions(blePermissionArray)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        blePermissionPassed();
                    } else {
                        // A partial grant counts as a denial: the service stays unbound and the
                        // user is pointed to the settings page.
                        showPermissionDenyDialog(R.string.permission_bluetooth_deny);
                    }
                });
    }

    private BleService bleService;

    private boolean isBleServiceBound = false;

    private final ServiceConnection bleServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // The service must return a BleService.MyBleBinder, or this cast fails.
            BleService.MyBleBinder binder = (BleService.MyBleBinder) service;
            bleService = binder.getBleService();
            // Set before onBleServiceBound, so getBleService already returns the service inside
            // that hook.
            isBleServiceBound = true;
            LogUtil.e(TAG, "bleService bind success.");

            onBleServiceBound(bleService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; bleService keeps its reference, but getBleService returns
            // null from now on.
            isBleServiceBound = false;
            LogUtil.e(TAG, "bleService unbind success.");
        }
    };

    protected void bindBleService() {
        bindService(new Intent(this, BleService.class), bleServiceConnection, Context.BIND_AUTO_CREATE);
    }

    protected void unbindBleService() {
        try {
            // unbindService throws when the connection was never bound, such as after denied
            // permissions. Swallowing that lets onDestroy call this unconditionally.
            unbindService(bleServiceConnection);
        } catch (Exception e) {

        }
    }
    /**
     *
     * @return 可能为null
     */
    protected BleService getBleService() {
        return isBleServiceBound ? bleService : null;
    }

    protected void onBleServiceBound(BleService bleService) {

    }

    /**
     * 当蓝牙设备变成已连接或未连接时调用
     *
     * @param deviceMacAddr 外围设备Mac地址
     * @param isConnected   已连接：true
     */
    protected abstract void onBlePeripheralStatusChanged(String deviceMacAddr, boolean isConnected);

    public boolean isDeviceOnline(String deviceMacAddr) {
        BleService bleService = getBleService();

        if (bleService == null) {
            return false;
        }

        return bleService.isDeviceOnline(deviceMacAddr);
    }

    protected void sendBleMessage(String deviceMacAddr, BleMessage bleMessage) {
        BleService bleService = getBleService();
        // Unlike the Set overload, a missing service or an unconnected device produces a toast,
        // and the message is dropped.
        if (bleService != null && bleService.isConnected(deviceMacAddr)) {
            bleService.sendMessage(deviceMacAddr, bleMessage);
        } else {
            ToastUtils.showShortToast(getString(R.string.not_connected));
        }
    }

    protected void sendBleMessage(Set<String> deviceMacAddrSet, BleMessage bleMessage) {
        BleService bleService = getBleService();
        // Disconnected devices are skipped silently, and an empty set sends nothing.
        for (String deviceMacAddr : deviceMacAddrSet) {
            if (bleService != null && bleService.isConnected(deviceMacAddr)) {
                bleService.sendMessage(deviceMacAddr, bleMessage);
            }
        }
    }

    protected void bindBleBroadcastReceiver() {
        // An existing receiver object is reused, and a new one is created after
        // unBindBleBroadcastReceiver has set it to null.
        if (bleBroadcastReceiver == null) {
            bleBroadcastReceiver = new BleBroadcastReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BleService.BLE_BROADCAST_ACTION);

        // Adapter state changes are also delivered, but they only produce a log line when the
        // state becomes STATE_ON.
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        registerReceiver(bleBroadcastReceiver, intentFilter);
    }

    protected void unBindBleBroadcastReceiver() {
        if (bleBroadcastReceiver != null) {
            unregisterReceiver(bleBroadcastReceiver);
            // Cleared so that a second call does not unregister again, which would throw.
            bleBroadcastReceiver = null;
        }
    }

    class BleBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BleService.BLE_BROADCAST_ACTION.equals(action)) {
                // A missing command extra reads as -1 and matches no branch.
                int actionType = intent.getIntExtra(BleService.ARGI_BROADCAST_ACTION_CMD, -1);

                if (BleService.CMD_CONNECTED == actionType) {
                    onBlePeripheralStatusChanged(intent.getStringExtra(BleService.ARGS_DEVICE_MAC_ADDR), true);
                } else if (BleService.CMD_DISCONNECTED == actionType) {
                    onBlePeripheralStatusChanged(intent.getStringExtra(BleService.ARGS_DEVICE_MAC_ADDR), false);
                } else if (BleService.CMD_OTA_VERSION == actionType) {
                    bleOtaVersion(intent.getStringExtra(BleService.ARGS_OTA_VERSION));
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing state extra defaults to 0, which never equals STATE_ON.
                if (BluetoothAdapter.STATE_ON == intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    LogUtil.i(TAG, "bluetooth opened");
                }
            }
        }
    }


    private void btDisabled() {
        ToastUtils.showShortToast(getString(R.string.bt_not_on));
    }

    private void bleMissing() {
        ToastUtils.showShortToast(getString(R.string.ble_not_support));
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy; both helpers tolerate being called when nothing was
        // registered or bound.
        unBindBleBroadcastReceiver();
        unbindBleService();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result for ENABLE_BT_REQUEST_ID shows the Bluetooth-off toast; other
        // results only reach the superclass.
        if (requestCode == ENABLE_BT_REQUEST_ID && resultCode == Activity.RESULT_CANCELED) {
            btDisabled();
        }
    }
}
