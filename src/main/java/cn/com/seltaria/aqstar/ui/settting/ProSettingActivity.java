/*
 * Hosts the curve editor fragment for one device scene and turns its save into a server request.
 * parseIntentParameter reads the device and the scene from the intent, and initPage adds a
 * ProSettingFragment built from the scene's Param2, on first creation only. The fragment calls
 * back through ProSettingFragment.Callback: realtime messages go over BLE to the device's MAC
 * address, and a save stores the new Param2 on the scene. An existing scene (id > 0) is then
 * updated, and a new one is created after the user types a name. On a successful response the
 * scene returned by the server goes back as RESULT_OK and the page finishes.
 */
package cn.com.seltaria.aqstar.ui.settting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.RetrofitException;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.api.bean.Param2;
import cn.com.seltaria.aqstar.api.bean.Scene;
import cn.com.seltaria.aqstar.ble.RealtimeMessage;
import cn.com.seltaria.aqstar.databinding.ActivityProSettingBinding;
import cn.com.seltaria.aqstar.dialog.DialogHelpler;
import cn.com.seltaria.aqstar.ui.BaseBleActivity;
import cn.com.seltaria.aqstar.ui.scene.SceneViewModel;

import java.util.Objects;
import java.util.Optional;

public class ProSettingActivity extends
        BaseBleActivity<ActivityProSettingBinding, SceneViewModel> implements ProSettingFragment.Callback {

    private static final String TAG = "ProSettingActivity";

    /**
     * Extra keys: the device and the scene arrive as Serializable extras, and the saved scene goes
     * back under RESULT_ARGO_SCENE.
     */
    public static final String ARGO_DEVICE_WRAPPER = "argo_device_wrapper";
    public static final String ARGO_SCENE = "argo_scene";
    public static final String RESULT_ARGO_SCENE = "result_argo_scene";

    /**
     * Set once in parseIntentParameter; scene is then changed in place by a save and by the rename
     * dialog.
     */
    private DeviceWrapper device;
    private String deviceAddress;
    private Scene scene;

    private ActivityProSettingBinding bindView;

    @Override
    public void parseIntentParameter() {
        // The device extra must be present, because it is dereferenced at once for its MAC
        // address.
        device = (DeviceWrapper) getIntent().getSerializableExtra(ARGO_DEVICE_WRAPPER);
        deviceAddress = device.getMacAddr();
        scene = (Scene) getIntent().getSerializableExtra(ARGO_SCENE);
    }

    @Override
    protected Class getViewModelCls() {
        return SceneViewModel.class;
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // Fails fast with a NullPointerException when the scene extra was missing, before any
        // fragment is built from it.
        Objects.requireNonNull(scene);
        bindView = getViewDataBinding();

        // commitAllowingStateLoss does not throw if the state was already saved, but the
        // transaction can then be lost. A recreated page keeps the fragment restored with it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_pro_setting_fragment_container,
                            ProSettingFragment.newInstance(scene.getParam2()))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.pro_setting);
    }

    /**
     * Hands the scene from the server response, not the local copy, back to the caller and closes
     * the page.
     */
    private void returnScene(Scene scene) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_ARGO_SCENE, scene);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void updateScene() {
        // The observer is bound to this activity's lifecycle; only a response that passes
        // checkResponseWrap finishes the page, otherwise the page stays open for another try.
        getViewModel().updateScene(device.getId(), scene.getId(), scene)
                .observe(this, sceneResponseWrap -> {
                    if (RetrofitException.checkResponseWrap(this, sceneResponseWrap)) {
                        returnScene(sceneResponseWrap.getData());
                    }
                });
    }

    private void saveScene() {
        getViewModel().saveScene(device.getId(), scene)
                .observe(this, sceneResponseWrap -> {
                    if (RetrofitException.checkResponseWrap(this, sceneResponseWrap)) {
                        returnScene(sceneResponseWrap.getData());
                    }
                });
    }

    private void showRenameDialog() {
        // Uses request id 1; the answer arrives in onInputDialogOkClick.
        DialogHelpler.showInputDialog(getSupportFragmentManager(),
                1, getString(R.string.pls_input_scene_alias_name),
                getString(R.string.pls_input), -1);
    }

    @Override
    public void onInputDialogOkClick(int requestId, String input) {
        // requestId is not checked, so the OK input of any input dialog names the scene and
        // creates it as new.
        scene.setName(input);
        saveScene();
    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pro_setting;
    }

    @Override
    public void sendRealtimeMessage(RealtimeMessage message) {
        // Messages are dropped while no device address is known.
        if (deviceAddress == null) {
            return;
        }
        sendBleMessage(deviceAddress, message);
    }

    @Override
    public void onProSettingSaveClick(Param2 param2) {
        // The new curves are stored before either branch, so both the update and the later create
        // send them.
        scene.setParam2(param2);

        if ( scene.getId() > 0) {   // 场景存在时，直接更新
            updateScene();
        } else {    // 场景不存在时，弹窗要求输入名字，保存
            showRenameDialog();
        }
    }

    private Optional<ProSettingFragment> getProSettingFragment() {
        return Optional.ofNullable(getSupportFragmentManager()
                        .findFragmentById(R.id.fl_pro_setting_fragment_container))
                .map(fragment -> (ProSettingFragment) fragment);
    }

    @Override
    protected void onBlePeripheralStatusChanged(String mac, boolean connected) {

    }
}
