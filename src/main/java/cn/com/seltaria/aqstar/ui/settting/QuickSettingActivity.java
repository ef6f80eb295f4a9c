/*
 * Hosts a fragment for editing a scene's quick settings and saves the edited scene for one device
 * through SceneViewModel. The device and scene arrive as intent extras. The fragment calls back
 * here on save, and the result goes either to an update or, after a naming dialog, to a create
 * request. A successful response is returned to the caller as the activity result and the page
 * closes. Picker dialogs report to this activity, which forwards their confirmations to the
 * fragment, and realtime messages from the fragment go over BLE to the device's MAC address.
 */
package cn.com.seltaria.aqstar.ui.settting;

import android.content.Intent;
import android.os.Bundle;

import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.RetrofitException;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.api.bean.Param1;
import cn.com.seltaria.aqstar.api.bean.Scene;
import cn.com.seltaria.aqstar.ble.RealtimeMessage;
import cn.com.seltaria.aqstar.databinding.ActivityQuickSettingBinding;
import cn.com.seltaria.aqstar.dialog.DialogHelpler;
import cn.com.seltaria.aqstar.dialog.GradientHourDialog;
import cn.com.seltaria.aqstar.dialog.TimePickerDialog;
import cn.com.seltaria.aqstar.ui.BaseBleActivity;
import cn.com.seltaria.aqstar.ui.scene.SceneViewModel;

import java.util.Objects;
import java.util.Optional;

public class QuickSettingActivity extends BaseBleActivity<ActivityQuickSettingBinding, SceneViewModel>
        implements QuickSettingFragment.Callback, TimePickerDialog.OnTimePickerDialogClick,
        GradientHourDialog.OnGradientHourPickerDialogClick {
    private final static String TAG = QuickSettingActivity.class.getSimpleName();
    /**
     * Intent extra keys: the two ARGO_ inputs are read in parseIntentParameter, and
     * RESULT_ARGO_SCENE carries the saved scene back in returnScene.
     */
    public final static String ARGO_DEVICE_WRAPPER = "argo_device_wrapper";
    public final static String ARGO_SCENE = "argo_scene";
    public final static String RESULT_ARGO_SCENE = "result_argo_scene";

    private ActivityQuickSettingBinding bindView;
    private String deviceAddress;
    private DeviceWrapper device;
    private Scene scene;

    @Override
    public void parseIntentParameter() {
        // The device extra is required, because the next line dereferences it and throws a
        // NullPointerException if it is missing.
        device = (DeviceWrapper) getIntent().getSerializableExtra(ARGO_DEVICE_WRAPPER);
        deviceAddress = device.getMacAddr();
        // The scene extra may still be null here; initPage rejects that with requireNonNull before
        // any fragment is created.
        this.scene = (Scene) getIntent().getSerializableExtra(ARGO_SCENE);
    }

    @Override
    protected Class getViewModelCls() {
        return SceneViewModel.class;
    }

    @Override
    protected void onBlePeripheralStatusChanged(String address, boolean connected) {

    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        Objects.requireNonNull(scene);
        bindView = getViewDataBinding();
        // Replace keeps a single fragment in the container, which getQuickSettingFragment relies
        // on. A recreated page keeps the fragment restored with it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_quick_setting_fragment_container,
                            QuickSettingFragment.newInstance(scene.getParam1()))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.quick_setting);
    }

    /**
     * Returns the scene from the server response rather than the local copy, so the caller gets
     * server-side fields such as a new id.
     */
    private void returnScene(Scene data) {
        Intent result = new Intent();
        result.putExtra(RESULT_ARGO_SCENE, data);
        setResult(RESULT_OK, result);
        finish();
    }

    private void updateScene() {
        // The observer is bound to this activity's lifecycle. When checkResponseWrap returns
        // false, the page stays open so the user can retry.
        getViewModel().updateScene(device.getId(), scene.getId(), scene)
                .observe(this, wrap -> {
                    if (RetrofitException.checkResponseWrap(this, wrap)) {
                        returnScene(wrap.getData());
                    }
                });
    }

    private void saveScene() {
        // Create path, reached only after the name has been set from the rename dialog.
        getViewModel().saveScene(device.getId(), scene)
                .observe(this, wrap -> {
                    if (RetrofitException.checkResponseWrap(this, wrap)) {
                        returnScene(wrap.getData());
                    }
                });
    }

    private void showRenameDialog() {
        // Uses dialog id 1; the entered text comes back through onInputDialogOkClick.
        DialogHelpler.showInputDialog(getSupportFragmentManager(),
                1,
                getString(R.string.pls_input_scene_alias_name),
                getString(R.string.pls_input), -1);
    }

    @Override
    public void onInputDialogOkClick(int dialogId, String input) {
        // The name is applied before saving, so the create request carries it.
        scene.setName(input);
        saveScene();
    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_quick_setting;
    }

    @Override
    public void sendRealtimeMessage(RealtimeMessage message) {
        // The address is the device's MAC captured in parseIntentParameter; messages are dropped
        // when it is null.
        if (deviceAddress != null) {
            sendBleMessage(deviceAddress, message);
        }
    }

    @Override
    public void onQuickSettingSaveClick(Param1 param1) {
        scene.setParam1(param1);
        // Only a positive id updates in place. For example, id 5 updates scene 5, while id 0 is
        // treated as unsaved and the user is asked for a name first.
        if (scene.getId() > 0) {
            updateScene();
        } else {
            showRenameDialog();
        }
    }

    @Override
    public void showTimePickerDialog(int requestCode, int totalMinute) {
        DialogHelpler.showTimePickerDialog(getSupportFragmentManager(), requestCode, totalMinute);
    }


    @Override
    public void showGradientHourPickerDialog(int requestCode, int gradientMinutes) {
        DialogHelpler.showGradientHourPickerDialog(getSupportFragmentManager(), requestCode, gradientMinutes);
    }

    private Optional<QuickSettingFragment> getQuickSettingFragment() {
        // The result is empty before the fragment is attached. Otherwise the cast assumes the
        // container holds a QuickSettingFragment.
        return Optional.ofNullable(getSupportFragmentManager().findFragmentById(R.id.fl_quick_setting_fragment_container))
                .map(f -> (QuickSettingFragment) f);
    }

    @Override
    public void onGradientHourPickerConfirm(int requestCode, int gradientMinutes) {
        // Picker results are delivered to the activity, so they are relayed to the fragment that
        // opened the picker, keeping the requestCode so it can tell its pickers apart.
        getQuickSettingFragment().ifPresent(f -> f.onGradientHourPickerConfirm(requestCode, gradientMinutes));
    }

    @Override
    public void onTimePickerConfirm(int requestCode, int hour, int minute) {
        getQuickSettingFragment().ifPresent(f -> f.onTimePickerConfirm(requestCode, hour, minute));
    }


}
