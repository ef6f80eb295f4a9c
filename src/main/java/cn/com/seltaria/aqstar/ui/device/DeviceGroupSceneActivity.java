/*
 * Shows the scenes of one device group and applies a chosen scene to every device in that group
 * over BLE. On start it builds eight built-in scenes locally, fetches the group detail, and then
 * fetches the group's saved scenes, which are appended to the same list the adapter shows. The
 * group's MAC addresses drive connecting, the online count and sending. A row tap records the
 * scene as the group's last one in the application and pushes its parameters to the devices. The
 * edit dialog can open the quick or pro settings page, replace the icon (pick, crop, upload),
 * rename or delete, and editScene carries the target scene across these steps, other activities
 * and a recreated instance.
 */
package cn.com.seltaria.aqstar.ui.device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.LiveData;

import cn.com.seltaria.aqstar.Constants;
import cn.com.seltaria.aqstar.MyApplication;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.ResponseWrap;
import cn.com.seltaria.aqstar.api.RetrofitException;
import cn.com.seltaria.aqstar.api.bean.DeviceGroup;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.api.bean.Param1;
import cn.com.seltaria.aqstar.api.bean.Scene;
import cn.com.seltaria.aqstar.ble.BleService;
import cn.com.seltaria.aqstar.ble.SceneParam1Message;
import cn.com.seltaria.aqstar.ble.SceneParam2Message;
import cn.com.seltaria.aqstar.databinding.ActivitySceneBinding;
import cn.com.seltaria.aqstar.dialog.DialogHelpler;
import cn.com.seltaria.aqstar.dialog.EditGridViewDialog;
import cn.com.seltaria.aqstar.event.DeviceGroupSceneLastParam1ChangeEvent;
import cn.com.seltaria.aqstar.ui.BaseBleActivity;
import cn.com.seltaria.aqstar.ui.device.adapter.SceneAdapter;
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
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements the edit dialog listener so the dialog opened from a row's edit button reports its
 * button clicks to onEditGridViewDialogClick.
 */
public class DeviceGroupSceneActivity extends BaseBleActivity<ActivitySceneBinding, DeviceViewModel>
        implements EditGridViewDialog.OnClickListener {
    public static final String TAG = "DeviceGroupSceneActivity";
    /**
     * Intent extra key for the group id: startIntent writes it and parseIntentParameter reads it,
     * falling back to 0 when it is absent.
     */
    public static final String ARGI_DEVICE_GROUP_ID = "argi_device_group_id";
    /**
     * Request code for the image picker; its result starts the crop step, and the crop result then
     * triggers the upload.
     */
    private static final int REQUEST_CHOOSE_AVATAR = 2004;
    /**
     * Bundle key under which editScene survives recreation; initPage reads it back.
     */
    private static final String ARGO_EDIT_SCENE = "argo_edit_scene";
    private int groupId;
    private DeviceGroup group;
    private String groupConnectedHint;
    /**
     * Set of the group's device MACs, so repeated addresses collapse; it is null when the group
     * has no devices, which makes connecting and sending skip and the hint show 0/0.
     */
    private Set<String> deviceAddresses;
    private ActivitySceneBinding bindView;
    private SceneAdapter sceneAdapter;
    /**
     * Backing list shared with SceneAdapter: built-in scenes first, server scenes appended after
     * them; row click positions index straight into it.
     */
    private ArrayList<Scene> sourceScenes;
    /**
     * The request codes below for the settings pages and the rename dialog select the branches in
     * onActivityResult and onInputDialogOkClick.
     */
    private final int REQUEST_PRO_SETTING = 2000;
    private final int REQUEST_QUICK_SETTING = 2001;
    private final int REQUEST_EDIT_SCENE_NAME = 2003;

    @Override
    public void parseIntentParameter() {
        groupId = getIntent().getIntExtra(ARGI_DEVICE_GROUP_ID, 0);
    }

    /**
     * The list must be bound before loadData runs, because the response handlers add rows to the
     * adapter and update its highlight.
     */
    private void initData() {
        sourceScenes = new ArrayList<>(10);
        // Each built-in scene takes its name from the array entry at the same index it passes to
        // toDeviceGroupScene, so the array needs at least eight entries; indexes 5 and 6 are
        // listed first, then 0 to 4, then 7.
        String[] scene_builtin_names = getResources().getStringArray(R.array.scene_builtin_names);

        sourceScenes.add(Scene
                .ofBuiltIn(scene_builtin_names[5], Param1.FULLY_ON)
                .toDeviceGroupScene(groupId, 5));
        sourceScenes.add(Scene
                .ofBuiltIn(scene_builtin_names[6], Param1.FULLY_OFF)
                .toDeviceGroupScene(groupId, 6));
        sourceScenes.add(Scene
                .ofBuiltIn(scene_builtin_names[0], Param1.GREEN_GRASS)
                .toDeviceGroupScene(groupId, 0));
        sourceScenes.add(Scene
                .ofBuiltIn(scene_builtin_names[1], Param1.RED_GRASS)
                .toDeviceGroupScene(groupId, 1));
        sourceScenes.add(Scene
                .ofBuiltIn(scene_builtin_names[2], Param1.MOSS)
                .toDeviceGroupScene(groupId, 2));
        sourceScenes.add(Scene
                .ofBuiltIn(scene_builtin_names[3], Param1.PEPPER)
                .toDeviceGroupScene(groupId, 3));
        sourceScenes.add(Scene
                .ofBuiltIn(scene_builtin_names[4], Param1.RAIN_FOREST)
                .toDeviceGroupScene(groupId, 4));
        sourceScenes.add(Scene
                .ofBuiltIn(scene_builtin_names[7], Param1.BIOTOPE)
                .toDeviceGroupScene(groupId, 7));

        initListView();

        loadData();
    }

    /**
     * Fetches the group detail once; on success it stores the group and its addresses, sets the
     * title, then loads scenes, connects devices and refreshes the online hint in that order.
     */
    private void loadData() {
        final LiveData<ResponseWrap<DeviceGroup>> data = getViewModel().onUserDeviceGroupDetailResponse(groupId);
        //noinspection ConstantConditions
        data.observe(this, response -> {
            // Removing the observer at once makes this handler run for the first response only.
            data.removeObservers(this);
            // On a failed response nothing else loads: group stays null and only the built-in
            // scenes are listed.
            if (!RetrofitException.checkResponseWrap(this, response)) {
                return;
            }
            this.group = response.getData();
            // Example: devices with MACs A, B, A give the set {A, B}; a null or empty device list
            // leaves deviceAddresses null.
            if(group.getDevices() != null && !group.getDevices().isEmpty()){
                this.deviceAddresses = group.getDevices().stream().map(DeviceWrapper::getMacAddr).collect(Collectors.toSet());
            } else
                this.deviceAddresses = null;
            setTitleBarTitle(group.getName());
            loadDeviceGroupScenes();
            connectGroupDevices();
            updateGroupConnectedHint();
        });
    }

    private void connectGroupDevices() {
        if(deviceAddresses == null) return;
        BleService bleService = getBleService();
        // Does nothing if the service isn't bound yet; onBleServiceBound calls this again.
        if(bleService == null) return;
        for(String address : deviceAddresses){
            bleService.connectDevice(address);
        }
    }

    /**
     * Counts online addresses and formats them into the group_connected string, e.g. 2 of 3 online
     * gives "2/3"; with no addresses it shows "0/0".
     */
    private void updateGroupConnectedHint() {
        String onlineRatio;
        if (deviceAddresses != null) {
            int onlineCount = 0;
            for (String address : deviceAddresses) {
                if (isDeviceOnline(address)) {
                    onlineCount++;
                }
            }
            onlineRatio = onlineCount + "/" + deviceAddresses.size();
        } else {
            onlineRatio = "0/0";
        }
        bindView.tvBleStatus.setText(String.format(groupConnectedHint, onlineRatio));
    }

    /**
     * Appends the server's scenes after the built-ins, then restores the last-used marker; the
     * marker is read after the rows exist so the adapter can highlight one of them.
     */
    private void loadDeviceGroupScenes() {
        final LiveData<ResponseWrap<List<Scene>>> data = getViewModel().onDeviceGroupScenesResponse(groupId);
        //noinspection ConstantConditions
        data.observe(this, response -> {
            data.removeObservers(this);
            if (!RetrofitException.checkResponseWrap(this, response)) {
                return;
            }
            List<Scene> scenes = response.getData();
            sceneAdapter.addAll(scenes);
            initLastSceneId();
            sceneAdapter.updateLastScene(lastSceneId , isLastSceneBuiltin);
        });
    }

    /**
     * A stored value that starts with the built-in flag names a built-in scene, and the text after
     * its first character is the index; otherwise the whole value is a saved scene id. Unparseable
     * text gives -1, and a missing value leaves both fields unchanged.
     */
    private void initLastSceneId(){
        String result = MyApplication.getApplication().getLastGroupSceneId(groupId);
        if(result == null) return;
        if(result.startsWith(MyApplication.KEY_SCENE_BUILTIN_FLAG)){
            isLastSceneBuiltin = true;
            lastSceneId = StringUtils.parseInt(result.substring(1), -1);
        }else {
            isLastSceneBuiltin = false;
            lastSceneId = StringUtils.parseInt(result, -1);
        }
    }

    /**
     * -1 means no last scene; built-in scenes store their icon index here and saved scenes their
     * server id, so isLastSceneBuiltin tells the two apart.
     */
    private int lastSceneId = -1;
    private boolean isLastSceneBuiltin;

    private void initListView() {
        sceneAdapter = new SceneAdapter(sourceScenes, itemSceneClickListener);
        bindView.lvScene.setAdapter(sceneAdapter);
        // A row tap makes that scene current: it stores its id and built-in flag in the
        // application, saves its Param1 when it has one, posts a change event for the group, moves
        // the highlight, then sends it to the devices.
        bindView.lvScene.setOnItemClickListener((adapterView, view, idx, id) -> {
            editScene = sourceScenes.get(idx);
            if(editScene.isBuiltIn()){
                lastSceneId = editScene.getBuiltinIconIndex();
            }else {
                lastSceneId = editScene.getId();
            }
            if(editScene.getParam1() != null){
                MyApplication.getApplication().saveLastGroupSceneParam1(groupId, editScene.getParam1());
            }
            isLastSceneBuiltin = editScene.isBuiltIn();
            MyApplication.getApplication().saveLastGroupSceneId(isLastSceneBuiltin, groupId, lastSceneId);
            EventBus.getDefault().post(new DeviceGroupSceneLastParam1ChangeEvent(groupId, null));
            sceneAdapter.updateLastScene(lastSceneId , isLastSceneBuiltin);
            sendSceneMessage(editScene);
        });
    }


    @Override
    protected Class<DeviceViewModel> getViewModelCls() {
        return DeviceViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scene;
    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps editScene so that a result delivered to a recreated instance still knows which
        // scene it belongs to; Scene must be Serializable for this.
        outState.putSerializable(ARGO_EDIT_SCENE, editScene);
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        showTitleBarRightIcon(R.mipmap.ic_edit);
        groupConnectedHint = getResources().getString(R.string.group_connected);
        // bindView must be set before initData, which reaches it through initListView and
        // updateGroupConnectedHint.
        bindView = getViewDataBinding();
        bindView.setHandler(this);
        // A crop result can reach a new instance of this page, which still needs its scene.
        if (savedInstanceState != null) {
            editScene = (Scene) savedInstanceState.getSerializable(ARGO_EDIT_SCENE);
        }
        initData();
    }

    @Override
    protected void onBleServiceBound(BleService bleService) {
        // Repeats the connect that loadData may have skipped while the service was not yet bound.
        connectGroupDevices();
        updateGroupConnectedHint();
    }

    @Override
    protected void onBlePeripheralStatusChanged(String address, boolean connected) {
       // Every status change recounts all group addresses, so changes to devices outside the group
       // cause only a harmless refresh.
       updateGroupConnectedHint();
    }

    @Override
    protected void onTitleBarRightClick() {
        // The title bar switches between an edit icon and a complete text; the two states show or
        // hide the per-row edit buttons.
        showTitleBarRightTxt(R.string.complete);
        sceneAdapter.showSceneEditBtn(true);
    }

    @Override
    protected void onTitleBarRightTxtClick() {
        showTitleBarRightIcon(R.mipmap.ic_edit);
        sceneAdapter.showSceneEditBtn(false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Both buttons create an empty scene for this group with a random built-in icon index and
        // open the matching settings page; the index is drawn on every click, whichever view it
        // is.
        int sceneIconIndex = Constants.randomSceneBuiltinIconIndex();
        switch (view.getId()) {
            case R.id.tv_btn_pro_setting:
                toProSettingActivityForResult(Scene.emptyProSetting().toDeviceGroupScene(groupId, sceneIconIndex));
                break;
            case R.id.tv_btn_quick_setting:
                toQuickSettingActivityForResult(Scene.emptyQuickSetting().toDeviceGroupScene(groupId, sceneIconIndex));
                break;
        }
    }

    /**
     * Scene that the current edit action targets; row taps, row edit buttons and rename set it,
     * and the dialog handler, crop result and rename confirmation read it. It is null until a
     * scene is picked.
     */
    private Scene editScene;

    @Override
    public void onEditGridViewDialogClick(int requestCode, View view) {
        // The dialog acts only on saved scenes; built-in scenes and a missing editScene are
        // ignored.
        if(editScene == null || editScene.isBuiltIn()) return;
        switch (view.getId()) {
            case R.id.tv_btn_dialog_edit:
                // A scene whose mode matches neither constant opens no page.
                if (Scene.MODE_QUICKFIX == editScene.getMode()) {
                    toQuickSettingActivityForResult(editScene);
                } else if (Scene.MODE_PRO == editScene.getMode()) {
                    toProSettingActivityForResult(editScene);
                }
                break;
            case R.id.tv_btn_dialog_change_pic:
                // All three permissions must be granted before the picker opens; it allows one
                // image, and camera capture goes through the app's file provider authority.
                PermissionX.init(this)
                        .permissions(Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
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
            case R.id.tv_btn_dialog_rename:
                showRenameDialog(editScene, REQUEST_EDIT_SCENE_NAME);
                break;
            case R.id.tv_btn_dialog_del:
                // The scene is captured here so a later change to editScene cannot change what the
                // callback removes; it is the same object taken from sourceScenes, so remove finds
                // it.
                final Scene deleted = editScene;
                LiveData<ResponseWrap<Scene>> data = getViewModel().onDeleteDeviceGroupScene(groupId, deleted.getId());
                data.observe(this, response -> {
                    if (RetrofitException.checkResponseWrap(this, response)) {
                        sourceScenes.remove(deleted);
                        sceneAdapter.notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    /**
     * The scene is read from the view's tag and becomes editScene before the edit dialog opens, so
     * the dialog's later click acts on this row.
     */
    private final View.OnClickListener itemSceneClickListener = (view -> {
        Scene scene = (Scene) view.getTag(R.id.tag_obj_scene);
        editScene = scene;
        switch (view.getId()) {
            case R.id.item_iv_btn_scene_edit:
                Log.e(TAG, "scene edit click" + scene.getName());
                DialogHelpler.showEditGridViewDialog(getSupportFragmentManager(), 10, false);
                break;
        }
    });

    /**
     * Passes the full group and the scene to the quick settings page; the saved scene comes back
     * under RESULT_ARGO_SCENE and is handled in onActivityResult.
     */
    protected void toQuickSettingActivityForResult(Scene scene) {
        Intent intent = new Intent(this, DeviceGroupQuickSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(DeviceGroupQuickSettingActivity.ARGO_DEVICE_GROUP, group);
        intent.putExtra(DeviceGroupQuickSettingActivity.ARGO_SCENE, scene);
        startActivityForResult(intent, REQUEST_QUICK_SETTING);
    }

    protected void toProSettingActivityForResult(Scene scene) {
        Intent intent = new Intent(this, DeviceGroupProSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(DeviceGroupProSettingActivity.ARGO_DEVICE_GROUP, group);
        intent.putExtra(DeviceGroupProSettingActivity.ARGO_SCENE, scene);
        startActivityForResult(intent, REQUEST_PRO_SETTING);
    }

    /**
     * Matches by id: for example, with list ids [..., 7, 9], an incoming scene with id 9 replaces
     * the entry in place, while one with id 12 is appended.
     */
    private void replaceScene(Scene scene) {
        //更新界面数据
        int index = -1;
        for (int i = 0; i < sourceScenes.size(); i++) {
            if (scene.getId() == sourceScenes.get(i).getId()) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            sourceScenes.set(index, scene);
        } else {
            sourceScenes.add(scene);
        }
        //更新界面列表
        sceneAdapter.notifyDataSetChanged();
    }

    /**
     * Quick scenes send their Param1 and pro scenes their Param2 to every group address; other
     * modes, and groups without devices, send nothing.
     */
    private void sendSceneMessage(Scene scene) {
        if(deviceAddresses == null) return;
        if(Scene.MODE_QUICKFIX == scene.getMode()){

            sendBleMessage(deviceAddresses, new SceneParam1Message(scene.getParam1()));
        }else if(Scene.MODE_PRO == scene.getMode()){
            sendBleMessage(deviceAddresses, new SceneParam2Message(scene.getParam2()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_QUICK_SETTING == requestCode) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                // The scene returned may be new or edited, so replaceScene appends or replaces it;
                // it is then resent so the devices match what was saved.
                Scene scene = (Scene) data.getSerializableExtra(DeviceGroupQuickSettingActivity.RESULT_ARGO_SCENE);
                replaceScene(scene);
                sendSceneMessage(scene);
            }
        } else if (REQUEST_PRO_SETTING == requestCode) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                Scene scene = (Scene) data.getSerializableExtra(DeviceGroupProSettingActivity.RESULT_ARGO_SCENE);
                replaceScene(scene);
                sendSceneMessage(scene);
            }
        } else if(requestCode == REQUEST_CHOOSE_AVATAR && resultCode == Activity.RESULT_OK && data != null){
            List<Uri> list = Matisse.obtainResult(data);
            if(list == null || list.isEmpty()) return;
            Uri sourceUri = list.get(0);
            // The crop output goes to a cache file named by the current time, with a square aspect
            // ratio and at most 300 by 300 pixels.
            Uri destinationUri = Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + ".crop"));
            UCrop.of(sourceUri, destinationUri)
                    .withAspectRatio(8f,8f)
                    .withMaxResultSize(300,  300)
                    .start(this);
        } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            File file;
            try {
                // Copies the cropped image into a new cache file before upload, and
                // try-with-resources closes both streams; any IOException shows a toast and skips
                // the upload.
                InputStream source = getContentResolver().openInputStream(resultUri);
                file = new File(getCacheDir(), System.currentTimeMillis() + ".crop.result");
                try (source; FileOutputStream out = new FileOutputStream(file)) {
                    IOUtils.copy(source, out);
                }
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showShortToast(getString(R.string.file_not_exist));
                return;
            }
            // Captured so the callback sets the icon URI from the response on the scene that was
            // being edited when the upload started.
            final Scene iconScene = editScene;
            getViewModel().onUpdateDeviceGroupSceneIconResponse(groupId, iconScene.getId(), file).observe(this, response -> {
                if(!RetrofitException.checkResponseWrap(this, response)) return;
                iconScene.setIconUri(response.getData());
                sceneAdapter.notifyDataSetChanged();
            });
        } else if(resultCode == UCrop.RESULT_ERROR){
            ToastUtils.showShortToast(getString(R.string.file_not_exist));
        }
    }

    private void updateScene(Scene scene){
        // Sends the edited scene to the server and, on success, replaces the list entry with the
        // server's copy.
        getViewModel().onUpdateDeviceGroupScene(groupId, scene.getId(), scene).observe(this, response -> {
            if(!RetrofitException.checkResponseWrap(this, response)) return;
            replaceScene(response.getData());
        });
    }

    private void showRenameDialog(Scene scene, int requestCode) {
        editScene = scene;
        // The typed name arrives in onInputDialogOkClick with this request code.
        DialogHelpler.showInputDialog(getSupportFragmentManager(), requestCode, getString(R.string.pls_input_scene_alias_name), getString(R.string.pls_input), -1);
    }

    @Override
    public void onInputDialogOkClick(int requestCode, String value) {
        // The local name changes for any request code; only REQUEST_EDIT_SCENE_NAME also saves the
        // scene to the server.
        editScene.setName(value);
        if(requestCode == REQUEST_EDIT_SCENE_NAME){
            updateScene(editScene);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press finishes the screen. Other keys go on to the system, so volume
        // keys still work.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    public static Intent startIntent(Context from, int groupId) {
        Intent intent = new Intent(from, DeviceGroupSceneActivity.class);
        // CLEAR_TOP removes any activities above an existing instance of this page in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ARGI_DEVICE_GROUP_ID, groupId);
        return intent;
    }
}
