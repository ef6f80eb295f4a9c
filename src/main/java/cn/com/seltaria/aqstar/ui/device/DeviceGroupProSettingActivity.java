/*
 * Hosts the professional settings editor for one scene of a device group and saves the edited
 * scene to the server. The group and the scene arrive as serializable intent extras, and the
 * scene's second parameter set seeds the embedded fragment. The fragment calls back here to send
 * live previews over BLE to the group's devices and to save. An existing scene is updated
 * directly, while a new one is first named through an input dialog and then created; either way
 * the server's copy of the scene is returned to the caller as the result.
 */
package cn.com.seltaria.aqstar.ui.device;

import android.content.Intent;
import android.os.Bundle;

import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.RetrofitException;
import cn.com.seltaria.aqstar.api.bean.DeviceGroup;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.api.bean.Param2;
import cn.com.seltaria.aqstar.api.bean.Scene;
import cn.com.seltaria.aqstar.ble.RealtimeMessage;
import cn.com.seltaria.aqstar.databinding.ActivityDeviceGroupProSettingBinding;
import cn.com.seltaria.aqstar.dialog.DialogHelpler;
import cn.com.seltaria.aqstar.ui.BaseBleActivity;
import cn.com.seltaria.aqstar.ui.settting.ProSettingFragment;

import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 设备组专业设置
 */
public class DeviceGroupProSettingActivity extends BaseBleActivity<ActivityDeviceGroupProSettingBinding, DeviceViewModel> implements ProSettingFragment.Callback {
    private static final String TAG = "DeviceGroupProSettingActivity";
    public static final String ARGO_DEVICE_GROUP = "argo_device_group";
    public static final String ARGO_SCENE = "argo_scene";
    public static final String RESULT_ARGO_SCENE = "result_argo_scene";
    private ActivityDeviceGroupProSettingBinding bindView;
    private DeviceGroup deviceGroup;
    private Scene scene;

    /**
     * MAC addresses of the group's devices; this stays null when the group has none, which turns
     * realtime previews into no-ops.
     */
    private Set<String> deviceAddresses;

    @Override
    public void parseIntentParameter() {
        // The group extra must be present, since its device list is read right away.
        deviceGroup = (DeviceGroup) getIntent().getSerializableExtra(ARGO_DEVICE_GROUP);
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
        // Fails at once when no scene was passed, before the fragment is built from it.
        Objects.requireNonNull(scene);

        bindView = getViewDataBinding();
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved, at the cost of losing it on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_pro_setting_fragment_container, ProSettingFragment.newInstance(scene.getParam2()))
                .commitAllowingStateLoss();
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.pro_setting);
    }

    @Override
    protected void onBlePeripheralStatusChanged(String macAddress, boolean connected) {
    }

    /**
     * Sends the server's version of the scene back under RESULT_ARGO_SCENE and closes the screen.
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
    public void onProSettingSaveClick(Param2 param2) {
        // 保存
        scene.setParam2(param2);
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


    private Optional<ProSettingFragment> getProSettingFragment() {
        return Optional.ofNullable(getSupportFragmentManager().findFragmentById(R.id.fl_pro_setting_fragment_container))
                .map(proSettingFragment -> (ProSettingFragment) proSettingFragment);
    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_group_pro_setting;
    }

}
