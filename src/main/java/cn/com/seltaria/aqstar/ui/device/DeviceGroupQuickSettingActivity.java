/*
 * Hosts the quick settings editor for one scene of a device group and saves the edited scene to
 * the server. The group and the scene come in as serializable intent extras, and the scene's first
 * parameter set seeds the embedded fragment. The fragment calls back here to push live previews
 * over BLE to the group's devices, to open the time and gradient-hour pickers, and to save. Picker
 * results are routed back into the fragment together with their request codes. An existing scene
 * is updated directly, a new one is named through an input dialog first, and the server's copy is
 * returned as the activity result.
 */
package cn.com.seltaria.aqstar.ui.device;

import android.content.Intent;
import android.os.Bundle;

import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.RetrofitException;
import cn.com.seltaria.aqstar.api.bean.DeviceGroup;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.api.bean.Param1;
import cn.com.seltaria.aqstar.api.bean.Scene;
import cn.com.seltaria.aqstar.ble.RealtimeMessage;
import cn.com.seltaria.aqstar.databinding.ActivityDeviceGroupQuickSettingBinding;
import cn.com.seltaria.aqstar.dialog.DialogHelpler;
import cn.com.seltaria.aqstar.dialog.GradientHourDialog;
import cn.com.seltaria.aqstar.dialog.TimePickerDialog;
import cn.com.seltaria.aqstar.ui.BaseBleActivity;
import cn.com.seltaria.aqstar.ui.settting.QuickSettingFragment;

import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 设备组快速设置
 */
public class DeviceGroupQuickSettingActivity extends BaseBleActivity<ActivityDeviceGroupQuickSettingBinding, DeviceViewModel> implements QuickSettingFragment.Callback, TimePickerDialog.OnTimePickerDialogClick, GradientHourDialog.OnGradientHourPickerDialogClick {
    private static final String TAG = "DeviceGroupQuickSettingActivity";
    public static final String ARGO_DEVICE_GROUP = "argo_device_group";
    public static final String ARGO_SCENE = "argo_scene";
    public static final String RESULT_ARGO_SCENE = "result_argo_scene";

    private ActivityDeviceGroupQuickSettingBinding bindView;
    private DeviceGroup deviceGroup;
    private Scene scene;

    /**
     * MAC addresses of the group's devices; this stays null for an empty group, which makes
     * realtime messages no-ops.
     */
    private Set<String> deviceAddresses;

    @Override
    public void parseIntentParameter() {
        deviceGroup = (DeviceGroup) getIntent().getSerializableExtra(ARGO_DEVICE_GROUP);
        // The group extra must be present, since its device list is read here.
        if (deviceGroup.getDevices() != null && !deviceGroup.getDevices().isEmpty()) {
            deviceAddresses = deviceGroup.getDevices().stream().map(DeviceWrapper::getMacAddr).collect(Collectors.toSet());
        }
        scene = (Scene) getIntent().getSerializableExtra(ARGO_SCENE);
    }

    @Override
    protected Class getViewModelCls() {
        return DeviceViewModel.class;
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // Stops at once when no scene extra was passed, before the fragment is built from its
        // first parameter set.
        Objects.requireNonNull(scene);

        bindView = getViewDataBinding();
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved, at the cost of losing it on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_quick_setting_fragment_container, QuickSettingFragment.newInstance(scene.getParam1()))
                .commitAllowingStateLoss();
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.quick_setting);
    }

    @Override
    protected void onBlePeripheralStatusChanged(String macAddress, boolean connected) {
    }

    /**
     * Returns the server's version of the scene under RESULT_ARGO_SCENE and closes the screen, so
     * the caller sees any fields the server assigned.
     */
    private void returnScene(Scene scene) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_ARGO_SCENE, scene);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateScene() {
        // 修改数据并返回
        getViewModel().onUpdateDeviceGroupScene(deviceGroup.getId(), scene.getId(), scene).observe(this,
                responseWrap -> {
                    if (RetrofitException.checkResponseWrap(this, responseWrap)) {
                        returnScene(responseWrap.getData());
                    }
                });
    }

    private void saveScene() {
        // 保存数据并返回
        getViewModel().onSaveDeviceGroupScene(deviceGroup.getId(), scene).observe(this,
                responseWrap -> {
                    if (RetrofitException.checkResponseWrap(this, responseWrap)) {
                        returnScene(responseWrap.getData());
                    }
                });
    }

    private void showRenameDialog() {
        DialogHelpler.showInputDialog(getSupportFragmentManager(),
                1,
                getString(R.string.pls_input_scene_alias_name),
                getString(R.string.pls_input), -1);
    }

    @Override
    public void onInputDialogOkClick(int requestCode, String sceneName) {
        scene.setName(sceneName);
        saveScene();
    }

    @Override
    public void sendRealtimeMessage(RealtimeMessage realtimeMessage) {
        if (deviceAddresses == null) {
            return;
        }
        // One message goes to the whole set of addresses, so a live change previews on every
        // device in the group.
        sendBleMessage(deviceAddresses, realtimeMessage);
    }

    @Override
    public void onQuickSettingSaveClick(Param1 param1) {
        // 保存
        scene.setParam1(param1);
        // A positive id marks a scene that already exists on the server; 0 or less means a new
        // scene that still needs a name.
        if (scene.getId() > 0) {
            // 修改
            updateScene();
        } else {
            // 保存
            showRenameDialog();
        }
    }

    @Override
    public void showTimePickerDialog(int requestCode, int totalMinute) {
        // Opens the picker on this activity's fragment manager; its result comes back through
        // onTimePickerConfirm below.
        DialogHelpler.showTimePickerDialog(getSupportFragmentManager(), requestCode, totalMinute);
    }

    @Override
    public void showGradientHourPickerDialog(int requestCode, int gradientMinutes) {
        // Its result arrives in onGradientHourPickerConfirm below, which hands it on to the
        // fragment.
        DialogHelpler.showGradientHourPickerDialog(getSupportFragmentManager(), requestCode, gradientMinutes);
    }

    /**
     * Looks up the fragment currently in the container; the Optional is empty if there is none,
     * and picker results are then dropped.
     */
    private Optional<QuickSettingFragment> getQuickSettingFragment() {
        return Optional.ofNullable(getSupportFragmentManager().findFragmentById(R.id.fl_quick_setting_fragment_container))
                .map(quickSettingFragment -> (QuickSettingFragment) quickSettingFragment);
    }

    @Override
    public void onGradientHourPickerConfirm(int requestCode, int gradientMinutes) {
        // The request code is passed through unchanged so the fragment can apply the result to
        // the entry that opened the dialog.
        getQuickSettingFragment().ifPresent(fragment -> fragment.onGradientHourPickerConfirm(requestCode, gradientMinutes));
    }

    @Override
    public void onTimePickerConfirm(int requestCode, int hour, int minute) {
        // Forwards hour and minute to the fragment together with the request code that opened the
        // picker.
        getQuickSettingFragment().ifPresent(fragment -> fragment.onTimePickerConfirm(requestCode, hour, minute));
    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_group_quick_setting;
    }


}
