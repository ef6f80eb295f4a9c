/*
 * Shows one device's scenes and lets the user apply, create, edit, rename, delete, copy or re-icon
 * them. Eight built-in scenes are built locally, and the user's scenes are then fetched from the
 * server and appended. Tapping a row stores that scene as the device's last scene and sends its
 * parameters over BLE. Scenes returned by the quick or pro setting screens go through
 * onActivityResult into replaceScene and then sendSceneMessage. The field editScene is the shared
 * target: row taps, the edit button and the rename dialog set it, and the dialog callbacks and
 * icon upload read it; it is kept in the saved-instance bundle.
 */
package cn.com.seltaria.aqstar.ui.scene;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import cn.com.seltaria.aqstar.Constants;
import cn.com.seltaria.aqstar.MyApplication;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.ResponseWrap;
import cn.com.seltaria.aqstar.api.RetrofitException;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.api.bean.LatestVersion;
import cn.com.seltaria.aqstar.api.bean.Param1;
import cn.com.seltaria.aqstar.api.bean.Scene;
import cn.com.seltaria.aqstar.ble.BleService;
import cn.com.seltaria.aqstar.ble.SceneParam1Message;
import cn.com.seltaria.aqstar.ble.SceneParam2Message;
import cn.com.seltaria.aqstar.databinding.ActivitySceneBinding;
import cn.com.seltaria.aqstar.dialog.BleLatestVersionDialog;
import cn.com.seltaria.aqstar.dialog.DialogHelpler;
import cn.com.seltaria.aqstar.dialog.EditGridViewDialog;
import cn.com.seltaria.aqstar.event.DeviceSceneLastParam1ChangeEvent;
import cn.com.seltaria.aqstar.ui.BaseBleActivity;
import cn.com.seltaria.aqstar.ui.device.adapter.SceneAdapter;
import cn.com.seltaria.aqstar.ui.settting.ProSettingActivity;
import cn.com.seltaria.aqstar.ui.settting.QuickSettingActivity;
import cn.com.seltaria.aqstar.util.LogUtil;
import cn.com.seltaria.aqstar.util.StringUtils;
import cn.com.seltaria.aqstar.util.ToastUtils;

import com.permissionx.guolindev.PermissionX;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Receives actions from the scene edit grid dialog and from the firmware upgrade dialog.
 */
public class SceneActivity extends BaseBleActivity<ActivitySceneBinding, SceneViewModel> implements EditGridViewDialog.OnClickListener, BleLatestVersionDialog.Callback{
    public static final String ARGO_DEVICE_WRAPPER = "argo_device_wrapper";
    public static final String TAG = "SceneActivity";
    private static final String ARGO_EDIT_SCENE = "argo_edit_scene";
    /**
     * These codes tell onActivityResult which screen answered; REQUEST_EDIT_SCENE_NAME is handed
     * to the input dialog instead and checked in onInputDialogOkClick.
     */
    private final int REQUEST_PRO_SETTING = 2000;
    private final int REQUEST_QUICK_SETTING = 2001;
    private final int REQUEST_EDIT_SCENE_NAME = 2003;

    /**
     * Holds the eight built-ins first, then the server scenes; list positions from row clicks
     * index straight into it.
     */
    private ArrayList<Scene> sourceScenes;
    private DeviceWrapper device;
    private ActivitySceneBinding bindView;
    private SceneAdapter sceneAdapter;
    private int deviceId;
    private Scene editScene;
    /**
     * -1 means no last scene is known. For a built-in scene this holds its icon index, and for a
     * user scene its id; isLastSceneBuiltin says which, since the two number ranges can share
     * values.
     */
    private int lastSceneId = -1;
    private boolean isLastSceneBuiltin;
    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scene;
    }

    @Override
    protected Class<SceneViewModel> getViewModelCls() {
        return SceneViewModel.class;
    }

    @Override
    public void parseIntentParameter() {
        // The intent must carry a DeviceWrapper; without one, the next line fails and
        // getTitleBarTitle cannot work either.
        device = (DeviceWrapper) getIntent().getSerializableExtra(ARGO_DEVICE_WRAPPER);
        deviceId = device.getId();
        Log.e(TAG, "device address: " + device.getMacAddr());
    }

    @Override
    protected String getTitleBarTitle() {
        return device.getDisplayName();
    }

    private void initData() {
        sourceScenes = new ArrayList<>(10);
        String[] builtinNames = getResources().getStringArray(R.array.scene_builtin_names);
        // Built-ins are listed with FULLY_ON and FULLY_OFF first, then indices 0 to 4, then 7.
        // Each name index is also passed to toDeviceScene, the slot where onClick passes an icon
        // index, so reordering rows keeps names and parameters paired.
        sourceScenes.add(Scene.ofBuiltIn(builtinNames[5], Param1.FULLY_ON).toDeviceScene(deviceId, 5));
        sourceScenes.add(Scene.ofBuiltIn(builtinNames[6], Param1.FULLY_OFF).toDeviceScene(deviceId, 6));
        sourceScenes.add(Scene.ofBuiltIn(builtinNames[0], Param1.GREEN_GRASS).toDeviceScene(deviceId, 0));
        sourceScenes.add(Scene.ofBuiltIn(builtinNames[1], Param1.RED_GRASS).toDeviceScene(deviceId, 1));
        sourceScenes.add(Scene.ofBuiltIn(builtinNames[2], Param1.MOSS).toDeviceScene(deviceId, 2));
        sourceScenes.add(Scene.ofBuiltIn(builtinNames[3], Param1.PEPPER).toDeviceScene(deviceId, 3));
        sourceScenes.add(Scene.ofBuiltIn(builtinNames[4], Param1.RAIN_FOREST).toDeviceScene(deviceId, 4));
        sourceScenes.add(Scene.ofBuiltIn(builtinNames[7], Param1.BIOTOPE).toDeviceScene(deviceId, 7));

        // The adapter must exist before the observer below calls sceneAdapter.addAll.
        initListView();

        LiveData<? extends ResponseWrap<List<Scene>>> liveData = getViewModel().onUserScenesResponse(deviceId);
        liveData.observe(this, wrap -> {
            // The observer detaches on the first emission, so one response is handled; a later
            // re-emission would otherwise append the user scenes a second time.
            liveData.removeObservers(this);
            if(RetrofitException.checkResponseWrap(this, wrap)){
                sceneAdapter.addAll(wrap.getData());
                // The last scene is resolved only after user scenes are in the list, so the
                // highlight can land on a user scene; if the request fails, no highlight is
                // applied here.
                initLastSceneId();
                sceneAdapter.updateLastScene(lastSceneId, isLastSceneBuiltin);
            }
        });
    }

    /**
     * Parses the stored value for this device, for example "#3" gives built-in index 3 and "42"
     * gives user scene id 42, with -1 as the fallback passed to parseInt. A null value leaves both
     * fields unchanged.
     */
    private void initLastSceneId(){
        String lastSceneIdStr = MyApplication.getApplication().getLastSceneId(deviceId);
        if(lastSceneIdStr == null) return;
        // Built-in scenes are stored with a leading '#'
        if(lastSceneIdStr.startsWith(MyApplication.KEY_SCENE_BUILTIN_FLAG)){
            isLastSceneBuiltin = true;
            lastSceneId = StringUtils.parseInt(lastSceneIdStr.substring(1), -1);
        } else {
            isLastSceneBuiltin = false;
            lastSceneId = StringUtils.parseInt(lastSceneIdStr, -1);
        }
    }

    private void initListView() {
        sceneAdapter = new SceneAdapter(sourceScenes, itemSceneClickListener);
        bindView.lvScene.setAdapter(sceneAdapter);
        // Applies the tapped scene: records it as the last scene, notifies subscribers, moves the
        // highlight and sends it to the device.
        bindView.lvScene.setOnItemClickListener((parent, view, position, id) -> {
            Scene scene = sourceScenes.get(position);
            editScene = scene;

            String macAddr = device.getMacAddr();
            // editScene is already set, but the offline check comes before any saving, so nothing
            // is recorded for a device that is not connected.
            if(!isDeviceOnline(macAddr)) {
                ToastUtils.showShortToast(getString(R.string.not_connected));
                return;
            }
            // Built-ins are keyed by icon index and user scenes by id, the same split
            // initLastSceneId reads back.
            if(scene.isBuiltIn()) {
                lastSceneId = scene.getBuiltinIconIndex();
            } else {
                lastSceneId = scene.getId();
            }
            // Param1 is stored only when the scene has one; otherwise the previously stored value
            // stays.
            if(scene.getParam1() != null) {
                MyApplication.getApplication().saveLastSceneParam1(deviceId, scene.getParam1());
            }
            isLastSceneBuiltin = scene.isBuiltIn();
            MyApplication.getApplication().saveLastSceneId(isLastSceneBuiltin, deviceId, lastSceneId);
            // Posted after both saves, so a subscriber that reads the stored last-scene values on
            // receipt finds the new ones.
            EventBus.getDefault().post(new DeviceSceneLastParam1ChangeEvent(deviceId, null));
            sceneAdapter.updateLastScene(lastSceneId, isLastSceneBuiltin);
            // Sending comes last, after the local state and highlight are already updated.
            sendSceneMessage(scene);
        });
    }

    /**
     * Handed to the adapter for views inside each row; the scene comes from the view's
     * R.id.tag_obj_scene tag. Any click updates editScene, but only the edit button opens the grid
     * dialog.
     */
    private final View.OnClickListener itemSceneClickListener = view -> {
        Scene item = (Scene) view.getTag(R.id.tag_obj_scene);
        editScene = item;
        if(view.getId() == R.id.item_iv_btn_scene_edit) {
            Log.e(TAG, "scene edit click" + item.getName());
            DialogHelpler.showEditGridViewDialog(getSupportFragmentManager(), 10, true);
        }
    };


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Scene is stored with putSerializable, so it must be Serializable.
        outState.putSerializable(ARGO_EDIT_SCENE, editScene);
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The edit icon starts edit mode; see onTitleBarRightClick.
        showTitleBarRightIcon(R.mipmap.ic_edit);
        bindView = getViewDataBinding();
        bindView.setHandler(this);
        // A crop result can reach a new instance of this page, which still needs its scene.
        if (savedInstanceState != null) {
            editScene = (Scene) savedInstanceState.getSerializable(ARGO_EDIT_SCENE);
        }

        // initData needs bindView, since initListView attaches the adapter to bindView.lvScene.
        initData();

        // The status starts as connecting; onBleServiceBound and onBlePeripheralStatusChanged
        // change it later.
        bindView.tvBleStatus.setText(R.string.connecting);
    }

    /**
     * Starts the connection. If the device is already online, the label switches at once;
     * otherwise it waits for onBlePeripheralStatusChanged.
     */
    @Override
    protected void onBleServiceBound(BleService bleService) {
        String macAddr = device.getMacAddr();
        LogUtil.e(TAG, "BleService bound. macAddr is " + macAddr);

        bleService.connectDevice(macAddr);
        if(bleService.isDeviceOnline(macAddr)) {
            bindView.tvBleStatus.setText(R.string.connected);
        }
    }

    @Override
    public void bleOtaVersion(String version) {
        // 获取最新的固件版本信息，提示用户进行升级
        getLatestFirmwareVersion(version);
    }

    /**
     * The versions are compared by plain string inequality, so any difference shows the dialog,
     * even when the server's version is older. For example "1.2" against "1.3" shows it. Equal
     * versions, null data or a failed request all lead to a reconnect after a 1000 ms delay.
     */
    private void getLatestFirmwareVersion(String curVersion){
        LiveData<? extends ResponseWrap<LatestVersion>> liveData = getViewModel().getLatestFirmwareVersion();
        liveData.observe(this, wrap -> {
            liveData.removeObservers(this);
            if(RetrofitException.checkResponseWrap(this, wrap)){
                LatestVersion latestFirmwareVersion = wrap.getData();
                // curVersion must not be null, because equals is called on it.
                if(latestFirmwareVersion != null && ! curVersion.equals(latestFirmwareVersion.getVersionName())){
                    DialogHelpler.showBleLatestVersionDialog(getSupportFragmentManager(), curVersion, latestFirmwareVersion);
                } else {
                    // 直连
                    BleService bleService = getBleService();
                    if(bleService != null) {
                        bleService.delayConnect(device.getMacAddr(), 1000);
                    }
                }
            } else {
                // 直连
                BleService bleService = getBleService();
                if(bleService != null) {
                    bleService.delayConnect(device.getMacAddr(), 1000);
                }
            }
        });
    }

    @Override
    public void bleUpdateOkClick(LatestVersion latestVersion) {

    }

    @Override
    public void bleUpdateCancelClick() {

    }

    @Override
    protected void onTitleBarRightClick() {
        // Edit mode: the icon becomes a "complete" text and each row shows its edit button;
        // onTitleBarRightTxtClick reverses both.
        showTitleBarRightTxt(R.string.complete);
        sceneAdapter.showSceneEditBtn(true);
    }

    @Override
    protected void onTitleBarRightTxtClick() {
        showTitleBarRightIcon(R.mipmap.ic_edit);
        sceneAdapter.showSceneEditBtn(false);
    }

    @Override
    protected void onBlePeripheralStatusChanged(String macAddr, boolean online) {
        // A device that goes offline shows "connecting" rather than a disconnected state.
        bindView.tvBleStatus.setText(online ? R.string.connected : R.string.connecting);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // 新建场景
        int iconIndex = Constants.randomSceneBuiltinIconIndex();
        switch (view.getId()) {
            case R.id.tv_btn_pro_setting:
                toProSettingActivityForResult(Scene.emptyProSetting().toDeviceScene(device.getId(), iconIndex));
                break;

            case R.id.tv_btn_quick_setting:
                toQuickSettingActivityForResult(Scene.emptyQuickSetting().toDeviceScene(device.getId(), iconIndex));
                break;
        }
    }

    @Override
    public void onEditGridViewDialogClick(int requestCode, View view) {
        // Built-in scenes cannot be renamed, edited, copied, deleted or re-iconed, so every grid
        // action is ignored for them, and also when no scene is targeted.
        if(editScene == null || editScene.isBuiltIn()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_btn_dialog_rename:
                showRenameDialog(editScene, REQUEST_EDIT_SCENE_NAME);
                break;

            case R.id.tv_btn_dialog_edit:
                // The scene's mode picks the setting screen; a scene in any other mode opens
                // nothing.
                if(Scene.MODE_QUICKFIX == editScene.getMode()) {
                    toQuickSettingActivityForResult(editScene);
                } else if(Scene.MODE_PRO == editScene.getMode()) {
                    toProSettingActivityForResult(editScene);
                }
                break;

            case R.id.tv_btn_dialog_copy_to:
                toCopyToDeviceActivity(deviceId, editScene.getId());
                break;

            case R.id.tv_btn_dialog_del:
                // Captured in a final local, so if editScene changes before the server replies,
                // the right item is still removed.
                final Scene deleted = editScene;
                getViewModel().deleteScene(deviceId, deleted.getId())
                        .observe(this, wrap -> {
                            if(RetrofitException.checkResponseWrap(this, wrap)){
                                // ArrayList.remove(Object) matches with equals and removes only
                                // the first match.
                                sourceScenes.remove(deleted);
                                sceneAdapter.notifyDataSetChanged();
                            }
                        });
                break;

            case R.id.tv_btn_dialog_change_pic:
                // All three permissions must be granted; a partial grant shows the deny dialog.
                PermissionX.init(this)
                        .permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request((allGranted, grantedList, deniedList) -> {
                            if(allGranted) {
                                // Picks or captures a single image; the result arrives under
                                // REQUEST_CHOOSE_AVATAR and is then cropped.
                                Matisse.from(this)
                                        .choose(MimeType.ofImage())
                                        .capture(true)
                                        .captureStrategy(new CaptureStrategy(false, MyApplication.FILE_AUTHORITY, "avatar"))
                                        .maxSelectable(1)
                                        .imageEngine(new GlideEngine())
                                        .thumbnailScale(0.5f)
                                        .forResult(REQUEST_CHOOSE_AVATAR);

                            } else {
                                showPermissionDenyDialog(R.string.permission_camera_deny);
                            }

                        });
                break;
        }
    }

    protected void toQuickSettingActivityForResult(Scene scene) {
        Intent intent = new Intent(this, QuickSettingActivity.class);
        // The result comes back with REQUEST_QUICK_SETTING and is merged by replaceScene.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(QuickSettingActivity.ARGO_DEVICE_WRAPPER, device);
        intent.putExtra(QuickSettingActivity.ARGO_SCENE, scene);
        startActivityForResult(intent, REQUEST_QUICK_SETTING);
    }

    protected void toProSettingActivityForResult(Scene scene) {
        Intent intent = new Intent(this, ProSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ProSettingActivity.ARGO_DEVICE_WRAPPER, device);
        intent.putExtra(ProSettingActivity.ARGO_SCENE, scene);
        startActivityForResult(intent, REQUEST_PRO_SETTING);
    }

    protected void toCopyToDeviceActivity(int deviceId, int sceneId) {
        // Started without a result code, so nothing on this page refreshes after a copy.
        Intent intent = new Intent(this, CopySceneToDeviceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(CopySceneToDeviceActivity.ARGI_DEVICE_ID, deviceId);
        intent.putExtra(CopySceneToDeviceActivity.ARGI_SCENE_ID, sceneId);
        startActivity(intent);
    }

    /**
     * Merges by id using a linear scan that stops at the first match. For example, a returned
     * scene with id 42 replaces the entry with id 42. With no match, the scene is appended, which
     * is how newly created scenes join the list.
     */
    private void replaceScene(Scene editScene) {
        int replaceIndex = -1;
        for(int i = 0; i < sourceScenes.size(); i++) {
            if(editScene.getId() == sourceScenes.get(i).getId()) {
                replaceIndex = i;
                break;
            }
        }
        if(replaceIndex != -1) {
            sourceScenes.set(replaceIndex, editScene);
        } else {
            sourceScenes.add(editScene);
        }
        sceneAdapter.notifyDataSetChanged();
    }

    /**
     * Quick scenes send their param1 and pro scenes their param2; a scene in any other mode sends
     * nothing.
     */
    private void sendSceneMessage(Scene scene) {
        String macAddr = device.getMacAddr();
        if(Scene.MODE_QUICKFIX == scene.getMode()) {
            sendBleMessage(macAddr, new SceneParam1Message(scene.getParam1()));
        } else if(Scene.MODE_PRO == scene.getMode()) {
            sendBleMessage(macAddr, new SceneParam2Message(scene.getParam2()));
        }
    }

    /**
     * Used by the Matisse picker opened from the change-picture grid action.
     */
    private static final int REQUEST_CHOOSE_AVATAR = 2004;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both setting results are merged into the list and then sent to the device, so the device
        // shows what was just saved; the last-scene record is not changed here.
        if(requestCode == REQUEST_QUICK_SETTING) {
            if(resultCode == RESULT_OK && data != null){
                Scene scene = (Scene) data.getSerializableExtra(QuickSettingActivity.RESULT_ARGO_SCENE);
                replaceScene(scene);
                sendSceneMessage(scene);
            }
        } else if(requestCode == REQUEST_PRO_SETTING) {
            if(resultCode == RESULT_OK && data != null){
                Scene scene = (Scene) data.getSerializableExtra(ProSettingActivity.RESULT_ARGO_SCENE);
                replaceScene(scene);
                sendSceneMessage(scene);
            }
        } else if(requestCode == REQUEST_CHOOSE_AVATAR && resultCode == RESULT_OK && data != null) {
            // Only the first picked image is used.
            List<Uri> uris = Matisse.obtainResult(data);
            if(uris == null || uris.isEmpty()){
                return;
            }

            // Crops to a square, since 8:8 is 1:1, scaled to at most 300 by 300 pixels, into a
            // cache file named by the current time. UCrop delivers the result under
            // UCrop.REQUEST_CROP.
            UCrop.of(uris.get(0), Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + ".crop")))
                    .withAspectRatio(8, 8)
                    .withMaxResultSize(300, 300)
                    .start(this);
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri imageUri = UCrop.getOutput(data);
            InputStream inputStream;
            File uploadAvatar;
            try {
                inputStream = getContentResolver().openInputStream(imageUri);
                uploadAvatar = new File(getCacheDir(), System.currentTimeMillis() + ".crop.result");
                // Try-with-resources on the existing inputStream closes it and the output stream
                // even if the copy throws.
                try (inputStream; FileOutputStream out = new FileOutputStream(uploadAvatar)) {
                    IOUtils.copy(inputStream, out);
                }
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showShortToast(getString(R.string.file_not_exist));
                return;
            }
            // 上传场景图标给后台 保存并且让后台处理
            final Scene iconScene = editScene;
            LiveData<? extends ResponseWrap<String>> liveData = getViewModel().onUploadSceneIconResponse(deviceId, iconScene.getId(), uploadAvatar);
            liveData.observe(this, wrap -> {
                if(RetrofitException.checkResponseWrap(this, wrap)){
                    // The server returns the stored icon URI, which is set on the scene object the
                    // list holds.
                    iconScene.setIconUri(wrap.getData());
                    sceneAdapter.notifyDataSetChanged();
                }
            });


        } else if (resultCode == UCrop.RESULT_ERROR) {
            ToastUtils.showShortToast(getString(R.string.file_not_exist));
        }
    }

    private void updateScene(Scene editScene) {
        // The server's copy of the updated scene replaces the local entry with the same id.
        getViewModel().updateScene(deviceId, editScene.getId(), editScene)
                .observe(this, wrap -> {
                    if(RetrofitException.checkResponseWrap(this, wrap)){
                        replaceScene(wrap.getData());
                    }
                });
    }

    private void showRenameDialog(Scene sourceEntity, int requestCode) {
        // Setting editScene here lets onInputDialogOkClick know which scene to rename.
        editScene = sourceEntity;
        DialogHelpler.showInputDialog(getSupportFragmentManager(), requestCode, getString(R.string.pls_input_scene_alias_name), getString(R.string.pls_input), -1);
    }

    @Override
    public void onInputDialogOkClick(int requestCode, String msg) {
        // The name is set on editScene for any request code, but only the rename code sends it to
        // the server.
        editScene.setName(msg);
        if(requestCode == REQUEST_EDIT_SCENE_NAME) {
            updateScene(editScene);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity only on the first press, not on auto-repeat. Other keys go on
        // to the system, so volume keys still work.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
        }
        // Back is reported as handled even on auto-repeat, so repeated presses are swallowed
        // instead of reaching super.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
