/*
 * Scans for nearby Bluetooth LE devices and lets the user pick one, which is returned to the
 * caller as a DeviceWrapper with RESULT_OK. Every resume clears the screen and checks for BLE
 * hardware. It then requests fine location, plus Bluetooth scan and connect on Android 12 and
 * later, and starts the scan through the view model only once all are granted. Devices whose names
 * start with Feasycom or AQ are drawn at random grid cells in a frame container. Addresses already
 * shown, or present in the exclusion list from the intent, are skipped, and pausing stops the
 * scan.
 */
package cn.com.seltaria.aqstar.ui.search;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.seltaria.aqstar.Constants;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.ble.BleHelper;
import cn.com.seltaria.aqstar.databinding.ActivityNearbyDeviceBinding;
import cn.com.seltaria.aqstar.ui.BaseActivity;
import cn.com.seltaria.aqstar.util.ToastUtils;

import com.feasycom.ble.controler.FscBleCentralApi;
import com.feasycom.common.bean.FscDevice;
import com.permissionx.guolindev.PermissionX;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class NearbyDeviceActivity extends BaseActivity<ActivityNearbyDeviceBinding, NearbyViewModel> {
    /**
     * Intent key for an optional ArrayList of MAC addresses that must not be offered for
     * selection.
     */
    public static final String ARGSA_DEVICE_EXCLUDE_MAC_LIST = "argsa_device_exclude_mac_list";
    public static final String RESULT_ARGO_DEVICE_WRAPPER = "result_argo_device_wrapper";
    private static final String TAG = "NearbyDeviceActivity";
    private static final int ENABLE_BT_REQUEST_ID = 1;
    private final String[] deviceNames = {"AQ-W", "AQ-D", "AQ-J"};
    private final String[] deviceAddresses = {"11:11:11", "22:22:22", "33:33:33"};

    /**
     * Tick counter for mHandler.
     */
    private int count = 1;

    private ActivityNearbyDeviceBinding bindView;

    /**
     * Cells already used, stored as "left,top" strings so addDeviceToView avoids stacking devices.
     * The set is cleared along with the views on each resume.
     */
    private final Set<String> devicePosSet= new HashSet<>();
    private ArrayList<String> excludeMacList;
    private FscBleCentralApi fscBleCentralApi;
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            // The check uses the value before incrementing, so the tick where count is 11 returns
            // without re-posting, ending the two-second loop.
            if (count++ % 11 == 0) {
                return;
            }
            Log.e(TAG, "时间到");
            int idx = count % deviceNames.length;
            getViewModel().randomNearbyDevice(deviceNames[idx], deviceAddresses[idx]);
            mHandler.sendEmptyMessageDelayed(0, 2000);
        }
    };


    /**
     * Only views tagged with an FscDevice respond. The chosen device is returned and the screen
     * closes.
     */
    private View.OnClickListener onNearbyDeviceClick = v -> {
        Object tag = v.getTag();
        if (tag instanceof FscDevice) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(RESULT_ARGO_DEVICE_WRAPPER, new DeviceWrapper((FscDevice) tag));
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    };

    @Override
    protected Class<NearbyViewModel> getViewModelCls() {
        return NearbyViewModel.class;
    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nearby_device;
    }

    @Override
    public void parseIntentParameter() {
        // Null when the caller passes no list; addDeviceToView checks for that.
        excludeMacList = getIntent().getStringArrayListExtra(ARGSA_DEVICE_EXCLUDE_MAC_LIST);
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        bindView = getViewDataBinding();
        fscBleCentralApi = BleHelper.getFscBleCentralApiInstance();
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.nearby_device);
    }

    private void resetNearbyDevices() {
        devicePosSet.clear();
        bindView.flDeviceContainer.removeAllViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing on every resume lets a device seen before a pause be added again once scanning
        // restarts.
        resetNearbyDevices();
        // Missing BLE hardware only shows a toast; the permission request and scan still follow.
        if (!BleHelper.checkBleHardwareAvailable()) {
            bleMissing();
        }
        initPermission();

    }

    @Override
    protected void onPause() {
        // Stops the handler loop and the scan together so nothing keeps adding devices while the
        // screen is paused.
        mHandler.removeMessages(0);
        fscBleCentralApi.stopScan();
        super.onPause();
    }

    private void initPermission() {
        // Android 12 (S) and later also need the runtime Bluetooth scan and connect permissions;
        // older versions ask only for location.
        String permission[] = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN} :
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        PermissionX.init(this)
                .permissions(permission)
                .request((allGranted, grantedList, deniedList) -> {
                    // A partial grant counts as a denial and shows the dialog instead of scanning.
                    if (allGranted) {
                        scanDevices();
                    } else {
                        showPermissionDenyDialog(R.string.permission_location_hint);
                    }

                });
    }

    private void scanDevices() {
        // Observed with this activity as owner, so found devices are delivered only while it is
        // started.
        getViewModel().scanNearbyDevice(fscBleCentralApi).observe(this, bluetoothDevice -> {
            String deviceName = bluetoothDevice.getName();
            Log.e(TAG, ">>>>>>>>>>>"+deviceName+"<-->"+bluetoothDevice.getAddress());
            // Because && binds tighter than ||, this drops devices with no name, or with a name
            // starting with neither Feasycom nor AQ.
            if (deviceName == null || !deviceName.startsWith("Feasycom")&&!deviceName.startsWith("AQ")) {
                return;
            }
            addDeviceToView(bluetoothDevice);
        });
    }

    /**
     * Places each new device at a random cell of a 200 by 180 grid. A device whose address is
     * already on screen, or already added by the user, is skipped.
     */
    private void addDeviceToView(FscDevice fscDevice) {

        // Duplicates are matched by address. The exclusion list is consulted only when one was
        // passed.
        if (isDeviceSearched(fscDevice)
                || excludeMacList != null && excludeMacList.contains(fscDevice.getAddress())) {
            return;
        }

        Random random = new Random(System.currentTimeMillis());
        int cWidth = 200;
        int cHeight = 180;
        int containerWidth = bindView.flDeviceContainer.getMeasuredWidth();
        int containerHeight = bindView.flDeviceContainer.getMeasuredHeight();
        // Example: a container measured at 1080 by 1500 px gives 5 columns and 8 rows, so 40
        // cells. The container must already be laid out and at least one cell wide and high, since
        // nextInt(0) throws IllegalArgumentException.
        int columnCount = containerWidth / cWidth;
        int rowCount = containerHeight / cHeight;

        Log.e(TAG, "Device Container width: "+containerWidth+" height:"+containerHeight);

        View device = getLayoutInflater().inflate(R.layout.item_nearby_device, null);
        ImageView iconView = device.findViewById(R.id.item_iv_icon);
        TextView textView = device.findViewById(R.id.item_tv_name);
        TextView macAddr = device.findViewById(R.id.item_tv_macaddr);

        textView.setText(fscDevice.getName());
        // The MAC is shown with its colons removed.
        macAddr.setText(fscDevice.getAddress().replace(":",""));
        // With no icon for the name, the layout's default image stays.
        Integer iconRes = Constants.getDeviceIconByName(fscDevice.getName());
        if (iconRes != null) {
            iconView.setImageResource(iconRes);
        }

        int left, top;
        //避免生成的坐标相同
        String coordinates;
        // Draws random cells until a free one turns up, but gives up after five collisions and
        // keeps the last cell. With every cell taken, new devices overlap rather than looping
        // forever.
        int attempts = 1;
        while (true) {
            left = random.nextInt(columnCount) * cWidth;
            top = random.nextInt(rowCount) * cHeight;
            coordinates = left+","+top;
            if (!devicePosSet.contains(coordinates)) {
                devicePosSet.add(coordinates);
                break;
            } else if (attempts++ % 5 == 0) {
                break;
            }
        }
        // Width and height are then overwritten with the cell size, and the margins place the view
        // at the chosen cell.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);

        params.topMargin = top;
        params.leftMargin = left;
        params.width = cWidth;
        params.height = cHeight;
        Log.e(TAG, "itemView TOP:"+left+" itemView LEFT:"+top);

        // isDeviceSearched and the click listener both read this tag back.
        device.setTag(fscDevice);
        device.setOnClickListener(onNearbyDeviceClick);
        bindView.flDeviceContainer.addView(device, params);

    }

    /**
     * Linear scan over the container's children comparing addresses. Every child needs an
     * FscDevice tag as set in addDeviceToView, or the cast or getAddress fails.
     */
    private boolean isDeviceSearched(FscDevice fscDevice) {
        int childCount = bindView.flDeviceContainer.getChildCount();
        for (int i=0; i<childCount; i++) {
            View child = bindView.flDeviceContainer.getChildAt(i);
            FscDevice itemDevice = (FscDevice) child.getTag();
            if (itemDevice.getAddress().equals(fscDevice.getAddress())) {
                return true;
            }
        }
        return false;
    }

    private void btDisabled() {
        ToastUtils.showShortToast(getString(R.string.bt_not_on));
    }

    private void bleMissing() {
        ToastUtils.showShortToast(getString(R.string.ble_not_support));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Bluetooth-enable request is handled, and only a cancel there produces the
        // toast.
        if (requestCode == ENABLE_BT_REQUEST_ID) {
            if (resultCode == Activity.RESULT_CANCELED) {
                btDisabled();
            }
        }
    }
}
