/*
 * Shows one lighting device's scenes as a swipeable pager and sends the chosen scene to the device
 * over Bluetooth. The seven built-in scenes are added first, then the user's scenes load from the
 * server, and the last scene used is shown as a blurred page background. The shared editScene
 * field records the last scene whose item was clicked or edited. Later dialog callbacks and
 * activity results act on that scene: delete, copy, rename, change the picture, or open the quick
 * or pro editors. Scenes that come back from the editors or from the server replace the matching
 * entry by id and are sent to the device.
 */
package cn.com.seltaria.aqstar.ui.scene;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.LiveData;

import cn.com.seltaria.aqstar.MyApplication;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.GlideApp;
import cn.com.seltaria.aqstar.api.ResponseWrap;
import cn.com.seltaria.aqstar.api.RetrofitException;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.api.bean.LatestVersion;
import cn.com.seltaria.aqstar.api.bean.Param1;
import cn.com.seltaria.aqstar.api.bean.Scene;
import cn.com.seltaria.aqstar.ble.BleService;
import cn.com.seltaria.aqstar.ble.SceneParam1Message;
import cn.com.seltaria.aqstar.ble.SceneParam2Message;
import cn.com.seltaria.aqstar.databinding.ActivitySceneBakBinding;
import cn.com.seltaria.aqstar.dialog.BleLatestVersionDialog;
import cn.com.seltaria.aqstar.dialog.DialogHelpler;
import cn.com.seltaria.aqstar.dialog.EditGridViewDialog;
import cn.com.seltaria.aqstar.ui.BaseBleActivity;
import cn.com.seltaria.aqstar.ui.scene.adapter.SceneUltraPagerAdapter;
import cn.com.seltaria.aqstar.ui.settting.ProSettingActivity;
import cn.com.seltaria.aqstar.ui.settting.QuickSettingActivity;
import cn.com.seltaria.aqstar.util.BitmapUtil;
import cn.com.seltaria.aqstar.util.LogUtil;
import cn.com.seltaria.aqstar.util.StringUtils;
import cn.com.seltaria.aqstar.util.ToastUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.permissionx.guolindev.PermissionX;
import com.tmall.ultraviewpager.UltraViewPager;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.commons.io.IOUtils;

public class SceneActivityBak extends BaseBleActivity<ActivitySceneBakBinding, SceneViewModel> implements EditGridViewDialog.OnClickListener, BleLatestVersionDialog.Callback {
    /**
     * Intent key for the serializable DeviceWrapper this page needs; the same key is used to pass
     * the device on to the setting screens.
     */
    public static final String ARGO_DEVICE_WRAPPER = "argo_device_wrapper";
    public static final String TAG = "SceneActivity";
    /**
     * Bundle key under which editScene survives re-creation of the activity.
     */
    private static final String ARGO_EDIT_SCENE = "argo_edit_scene";
    private final int REQUEST_PRO_SETTING = 2000;
    private final int REQUEST_QUICK_SETTING = 2001;
    private static final int REQUEST_CHOOSE_AVATAR = 2004;
    private final int REQUEST_EDIT_SCENE_NAME = 2003;
    private ArrayList<Scene> sourceScenes;
    private int deviceId;
    private SceneUltraPagerAdapter pagerAdapter;
    private ActivitySceneBakBinding bindView;
    private DeviceWrapper device;
    /**
     * Built-in icons indexed by built-in icon index 0 to 6; index 5 is fully on and 6 is fully
     * off, and the scene names array uses the same order.
     */
    public static final int[] builtInSceneIcons = {R.mipmap.ic_scene_green_grass, R.mipmap.ic_scene_red_grass, R.mipmap.ic_scene_moss, R.mipmap.ic_scene_pepper, R.mipmap.ic_scene_rainforest, R.mipmap.ic_scene_fully_on, R.mipmap.ic_scene_fully_off};
    /**
     * Blurred backgrounds in the same index order as builtInSceneIcons, so a built-in index
     * selects the matching pair.
     */
    public static final int[] builtInSceneBlurIcons = {R.mipmap.ic_scene_green_grass_bg, R.mipmap.ic_scene_red_grass_bg, R.mipmap.ic_scene_moss_bg, R.mipmap.ic_scene_pepper_bg, R.mipmap.ic_scene_rainforest_bg, R.mipmap.ic_scene_fully_on_bg, R.mipmap.ic_scene_fully_off_bg};
    /**
     * Seven, used as the bound for the random icon index given to new scenes.
     */
    private final int builtInSceneSize = builtInSceneIcons.length;

    @Override
    public void parseIntentParameter() {
        // device is read by getTitleBarTitle, initPage, the BLE callbacks and every send, so it
        // must be set here before any of them run; a missing extra fails here.
        Intent intent = getIntent();
        device = (DeviceWrapper) intent.getSerializableExtra(ARGO_DEVICE_WRAPPER);
        deviceId = device.getId();
        Log.e(TAG, "device address: " + device.getMacAddr());
    }

    @Override
    protected String getTitleBarTitle() {
        return device.getDisplayName();
    }

    private void initData() {
        // Room for the seven built-ins plus a few user scenes; the list still grows as server
        // scenes are appended.
        sourceScenes = new ArrayList<>(9);

        // The order of adds puts fully on and fully off at pager positions 0 and 1, then green
        // grass through rain forest; each passes its own index so its icon and name stay paired
        // whatever its position.
        String[] builtinNames = getResources().getStringArray(R.array.scene_builtin_names);
        sourceScenes.add(Scene.ofBuiltIn(builtinNames[5], Param1.FULLY_ON).toDeviceScene(deviceId, 5));
        sourceScenes.add(Scene.ofBuiltIn(builtinNames[6], Param1.FULLY_OFF).toDeviceScene(deviceId, 6));
        sourceScenes.add(Scene.ofBuiltIn(builtinNames[0], Param1.GREEN_GRASS).toDeviceScene(deviceId, 0));
        sourceScenes.add(Scene.ofBuiltIn(builtinNames[1], Param1.RED_GRASS).toDeviceScene(deviceId, 1));
        sourceScenes.add(Scene.ofBuiltIn(builtinNames[2], Param1.MOSS).toDeviceScene(deviceId, 2));
        sourceScenes.add(Scene.ofBuiltIn(builtinNames[3], Param1.PEPPER).toDeviceScene(deviceId, 3));
        sourceScenes.add(Scene.ofBuiltIn(builtinNames[4], Param1.RAIN_FOREST).toDeviceScene(deviceId, 4));

        // The adapter is built over the same list object, so scenes added to sourceScenes later
        // only need a refresh to appear.
        initViewPager();

        LiveData<ResponseWrap<List<Scene>>> sceneListLiveData = getViewModel().onUserScenesResponse(deviceId);
        sceneListLiveData.observe(this, responseWrap -> {
            // The observer detaches on its first emission, so a later emission cannot append the
            // user scenes a second time.
            sceneListLiveData.removeObservers(this);
            if (RetrofitException.checkResponseWrap(this, responseWrap)) {
                sourceScenes.addAll(responseWrap.getData());
                // Runs only after user scenes are in the list, because a saved custom scene id is
                // looked up there; on a failed response only built-ins show and no background is
                // restored.
                restoreLastScene();
                bindView.ultraViewpager.refresh();
            }
        });
    }

    private void initViewPager() {
        // First listener handles clicks on a scene item or its edit button, second handles long
        // clicks; the scene comes from the view tag, and non-scene tags are ignored.
        pagerAdapter = new SceneUltraPagerAdapter(false, sourceScenes, view -> {
            Object obj = view.getTag(R.id.tag_obj_scene);
            if (obj instanceof Scene) {
                Scene scene = (Scene) obj;
                // Set on every click, built-in or not, so the edit dialog and later results act on
                // this scene.
                editScene = scene;
                if (view.getId() == R.id.item_iv_btn_scene_edit) {
                    Log.e(TAG, "scene edit click" + scene.getName());
                    // The dialog id 10 is not checked by onEditGridViewDialogClick, which only
                    // looks at the clicked view.
                    DialogHelpler.showEditGridViewDialog(getSupportFragmentManager(), 10, true);
                } else {
                    // Applying a scene needs the device online; otherwise nothing is saved and no
                    // message is sent.
                    if (!isDeviceOnline(device.getMacAddr())) {
                        ToastUtils.showShortToast(getString(R.string.not_connected));
                        return;
                    }
                    // 切换背景
                    if (scene.isBuiltIn()) {
                        // Built-ins are remembered by icon index, user scenes by server id below;
                        // restoreLastScene reads the value back in the same two forms.
                        MyApplication.getApplication().saveLastSceneId(true, deviceId, scene.getBuiltinIconIndex());
                        bindView.ivBgBlurImage.setImageBitmap(
                            BitmapUtil.rsBlur(this, BitmapFactory.decodeResource(getResources(), builtInSceneBlurIcons[scene.getBuiltinIconIndex()]), 10, 0.5f)
                        );

                    } else {
                        MyApplication.getApplication().saveLastSceneId(false, deviceId, scene.getId());

                        if (scene.getIconUri() != null) {
                            // Loads the custom icon off the view and blurs it once ready; the
                            // default avatar is shown on load failure.
                            GlideApp.with(this).asBitmap().load(scene.getIconUri()).encodeQuality(80)
                                .placeholder(R.mipmap.ic_avatar_default).error(R.mipmap.ic_avatar_default)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                        bindView.ivBgBlurImage.setImageBitmap(BitmapUtil.rsBlur(SceneActivityBak.this, bitmap, 10, 0.5f));
                                    }
                                });
                        } else {
                            // A custom scene without an uploaded icon falls back to its assigned
                            // built-in icon, not the blurred variant.
                            bindView.ivBgBlurImage.setImageBitmap(BitmapUtil.rsBlur(this, BitmapFactory.decodeResource(getResources(), builtInSceneIcons[scene.getBuiltinIconIndex()]), 10, 0.5f));
                        }
                    }
                    // Sent after the background change, for both built-in and custom scenes.
                    sendSceneMessage(scene);
                }
            }
        }, view -> {
            Object obj = view.getTag(R.id.tag_obj_scene);
            if (obj instanceof Scene) {
                Scene scene = (Scene) obj;
                if (scene.getParam1() != null) {
                    // Long click shows the quick parameters of a scene; scenes with no param1 show
                    // nothing, but the long click is still consumed by returning true.
                    DialogHelpler.showBuiltinSceneParamDialog(getSupportFragmentManager(), scene.getParam1());
                }
            }
            return true;
        }, this);
        bindView.ultraViewpager.setAdapter(pagerAdapter);
        bindView.ultraViewpager.initIndicator();
        // The indicator dot radius is 3 dp converted to pixels for the current screen density.
        bindView.ultraViewpager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL).setFocusColor(Color.RED).setNormalColor(Color.WHITE)
            .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        bindView.ultraViewpager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        bindView.ultraViewpager.getIndicator().build();
        // Refresh renders the built-ins right away, before the server list arrives.
        bindView.ultraViewpager.refresh();
    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scene_bak;
    }

    @Override
    protected Class<SceneViewModel> getViewModelCls() {
        return SceneViewModel.class;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the scene being edited across re-creation, as a picture pick and crop can return
        // to a new instance.
        outState.putSerializable(ARGO_EDIT_SCENE, editScene);
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The title bar starts in view mode with the edit icon; onTitleBarRightClick and
        // onTitleBarRightTxtClick switch between the two modes.
        showTitleBarRightIcon(R.mipmap.ic_edit);
        bindView = getViewDataBinding();
        bindView.setHandler(this);
        // A crop result can reach a new instance of this page, which still needs its scene.
        if (savedInstanceState != null) {
            editScene = (Scene) savedInstanceState.getSerializable(ARGO_EDIT_SCENE);
        }
        initData();
        // Shown until onBleServiceBound or a status change reports the device online.
        bindView.tvBleStatus.setText(R.string.connecting);
    }

    @Override
    protected void onBleServiceBound(BleService bleService) {
        String mac = device.getMacAddr();
        LogUtil.e(TAG, "onBleServiceBound macAddr is " +mac);
        // An offline device keeps the connecting text; onBlePeripheralStatusChanged updates it
        // later.
        if (isDeviceOnline(mac)) {
            bindView.tvBleStatus.setText(R.string.connected);
        }
    }

    @Override
    protected void onBlePeripheralStatusChanged(String macAddr, boolean isOnline) {
        // Going offline shows connecting again rather than a disconnected state.
        bindView.tvBleStatus.setText(isOnline ?
                                             R.string.connected :
                                             R.string.connecting);
    }

    @Override
    public void bleOtaVersion(String version) {
        getLatestFirmwareVersion(version);
    }

    // 灯带主动触发获取固件版本号, 请求最新版本号
    private void getLatestFirmwareVersion(String version ) {
        // Version names are compared as strings for equality, so any name different from the
        // device's, older or newer, opens the update dialog.
        LiveData<ResponseWrap<LatestVersion>> versionLiveData = getViewModel().getLatestFirmwareVersion();
        versionLiveData.observe(this, wrap -> {
            // Observes one response only.
            versionLiveData.removeObservers(this);
            if (RetrofitException.checkResponseWrap(this, wrap)) {
                LatestVersion latestVersion = wrap.getData();
                if (latestVersion != null && !version.equals(latestVersion.getVersionName())) {
                    DialogHelpler.showBleLatestVersionDialog(getSupportFragmentManager(), version, latestVersion);
                    // When the dialog is shown, the delayed connect below is skipped.
                    return;
                }
            }
            // Reached when versions match, the latest version is null, or the request failed; the
            // delayed connect is then requested for this device with 1000 as its delay argument.
            BleService bleService = getBleService();
            if (bleService != null) {
                bleService.delayConnect(device.getMacAddr(), 1000);
            }
        });
    }

    @Override
    protected void onTitleBarRightClick() {
        // Enters edit mode: the right slot shows the complete text and each pager item shows its
        // edit button.
        showTitleBarRightTxt(R.string.complete);
        pagerAdapter.showEditBtn();
        bindView.ultraViewpager.refresh();
    }

    @Override
    protected void onTitleBarRightTxtClick() {
        // Leaves edit mode and restores the edit icon.
        showTitleBarRightIcon(R.mipmap.ic_edit);
        pagerAdapter.hideEditBtn();
        bindView.ultraViewpager.refresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Picks an icon index for a new scene from 0 to 6 and maps 5 and 6, fully on and fully
        // off, to 4, so new scenes only get the plant icons 0 to 4; rain forest, index 4, comes up
        // with a chance of 3 in 7.
        int builtinIndex = ThreadLocalRandom.current().nextInt(builtInSceneSize);
        if (builtinIndex == 5 || builtinIndex == 6) {
            builtinIndex = 4;
        }
        switch (v.getId()) {
            case R.id.tv_btn_pro_setting:
                // The new empty scene is tied to this device and opened in the pro editor; it
                // joins the list when that editor returns a result.
                toProSettingActivityForResult(Scene.emptyProSetting().toDeviceScene(device.getId(), builtinIndex));
                break;
            case R.id.tv_btn_quick_setting:
                toQuickSettingActivityForResult(Scene.emptyQuickSetting().toDeviceScene(device.getId(), builtinIndex));
                break;
        }
    }


    /**
     * Scene targeted by the edit dialog, rename input and icon upload; set by item clicks and by
     * showRenameDialog, and restored in initPage.
     */
    private Scene editScene;

    @Override
    public void onEditGridViewDialogClick(int dialogId, View clickView) {
        // Built-in scenes cannot be changed, so every dialog action is ignored for them, as it is
        // when no scene has been clicked yet.
        if (editScene != null && !editScene.isBuiltIn()) {
            switch (clickView.getId()) {
                case R.id.tv_btn_dialog_del:
                    // Captured in a final local so a later click that reassigns editScene cannot
                    // change which scene the delete response removes.
                    final Scene deleted = editScene;
                    getViewModel().deleteScene(deviceId, deleted.getId()).observe(this, responseWrap -> {
                        if (RetrofitException.checkResponseWrap(this, responseWrap)) {
                            // Removes by object, so the scene instance still held in the list is
                            // the one dropped.
                            sourceScenes.remove(deleted);
                            bindView.ultraViewpager.refresh();
                        }
                    });
                    break;
                case R.id.tv_btn_dialog_copy_to:
                    toCopyToDeviceActivity(deviceId, editScene.getId());
                    break;
                case R.id.tv_btn_dialog_edit:
                    // The editor is chosen by mode; a scene in any other mode opens nothing.
                    if (Scene.MODE_QUICKFIX == editScene.getMode()) {
                        toQuickSettingActivityForResult(editScene);
                    } else if (Scene.MODE_PRO == editScene.getMode()) {
                        toProSettingActivityForResult(editScene);
                    }
                    break;
                case R.id.tv_btn_dialog_rename:
                    showRenameDialog(editScene, REQUEST_EDIT_SCENE_NAME);
                    break;
                case R.id.tv_btn_dialog_change_pic:
                    // Camera and storage access are needed for both taking and picking a photo; if
                    // any one is denied, the picker does not open.
                    PermissionX.init(this).permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                // Allows one image, with capture through the app's file provider;
                                // the result arrives in onActivityResult with
                                // REQUEST_CHOOSE_AVATAR.
                                Matisse.from(this).choose(MimeType.ofImage()).capture(true).captureStrategy(
                                    new CaptureStrategy(false, MyApplication.FILE_AUTHORITY, "avatar")).maxSelectable(1).imageEngine(new GlideEngine())
                                    .thumbnailScale(0.5f)
                                    .forResult(REQUEST_CHOOSE_AVATAR);
                            } else {
                                showPermissionDenyDialog(R.string.permission_camera_deny);
                            }
                        });
                    break;
            }
        }
    }

    protected void toQuickSettingActivityForResult(Scene scene) {
        Intent intent = new Intent(this, QuickSettingActivity.class);
        // CLEAR_TOP reuses an existing instance of the editor in this task instead of stacking a
        // second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ARGO_DEVICE_WRAPPER, device);
        intent.putExtra(QuickSettingActivity.ARGO_SCENE, scene);
        // The edited scene comes back under RESULT_ARGO_SCENE with REQUEST_QUICK_SETTING.
        startActivityForResult(intent, REQUEST_QUICK_SETTING);
    }

    protected void toProSettingActivityForResult(Scene scene) {
        Intent intent = new Intent(this, ProSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ARGO_DEVICE_WRAPPER, device);
        intent.putExtra(ProSettingActivity.ARGO_SCENE, scene);
        // The edited scene comes back under RESULT_ARGO_SCENE with REQUEST_PRO_SETTING.
        startActivityForResult(intent, REQUEST_PRO_SETTING);
    }

    protected void toCopyToDeviceActivity(int deviceId, int sceneId) {
        Intent intent = new Intent(this, CopySceneToDeviceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(CopySceneToDeviceActivity.ARGI_DEVICE_ID, deviceId);
        intent.putExtra(CopySceneToDeviceActivity.ARGI_SCENE_ID, sceneId);
        // Started without a result, so copying does not change this page's list.
        startActivity(intent);
    }

    /**
     * Matches by scene id; a known id replaces the entry in place so its pager position is kept,
     * and an unknown id, such as a newly saved scene, is appended at the end.
     */
    private void replaceScene(Scene scene) {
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
        bindView.ultraViewpager.refresh();
    }

    private void sendSceneMessage(Scene scene) {
        String macAddr = device.getMacAddr();
        // Quick scenes send their param1 values and pro scenes their param2 values; a scene in any
        // other mode sends nothing.
        if (Scene.MODE_QUICKFIX == scene.getMode()) { // 蓝牙发送命令
            sendBleMessage(macAddr, new SceneParam1Message(scene.getParam1()));
        } else if (Scene.MODE_PRO == scene.getMode()) {
            sendBleMessage(macAddr, new SceneParam2Message(scene.getParam2()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_QUICK_SETTING) {
            if (resultCode == RESULT_OK && data != null) {
                // The editor's saved scene replaces the old one and is applied to the device right
                // away.
                Scene scene = (Scene) data.getSerializableExtra(QuickSettingActivity.RESULT_ARGO_SCENE);
                // 刷新数据
                replaceScene(scene);
                sendSceneMessage(scene);
            }
        } else if (requestCode == REQUEST_PRO_SETTING) {
            if (resultCode == RESULT_OK && data != null) {
                final Scene scene = (Scene) data.getSerializableExtra(ProSettingActivity.RESULT_ARGO_SCENE);
                // 刷新数据
                replaceScene(scene);
                sendSceneMessage(scene);
            }
        } else if (requestCode == REQUEST_CHOOSE_AVATAR && resultCode == RESULT_OK && data != null) {
            List<Uri> uris = Matisse.obtainResult(data);
            if (uris != null && !uris.isEmpty()) {
                Uri uri = uris.get(0);
                // The crop output goes to a cache file named by the current time in milliseconds,
                // so repeated crops do not overwrite each other.
                Uri desUri = Uri.fromFile(new File(this.getCacheDir(), System.currentTimeMillis() + ".crop"));
                // Crops to a square of at most 300 by 300 pixels; UCrop then returns with
                // UCrop.REQUEST_CROP.
                UCrop.of(uri, desUri).withAspectRatio(8, 8).withMaxResultSize(300, 300).start(this);
            }
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // Copies the cropped image into a second cache file so the upload reads a plain file.
            Uri resultUri = UCrop.getOutput(data);
            InputStream cropInputStream;
            File resultFile;
            try {
                cropInputStream = getContentResolver().openInputStream(resultUri);
                resultFile = new File(this.getCacheDir(), System.currentTimeMillis() + ".crop.result");
                // Both streams close when the copy ends or fails; any failure shows the
                // file-missing toast and uploads nothing.
                try (cropInputStream; OutputStream outputStream = new FileOutputStream(resultFile)) {
                    IOUtils.copy(cropInputStream, outputStream);
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
                ToastUtils.showShortToast(getString(R.string.file_not_exist));
                return;
            }
            // Captured so the icon URI from the response is set on the scene that was being
            // edited, even if editScene changes before the upload finishes.
            final Scene iconScene = editScene;
            getViewModel().onUploadSceneIconResponse(deviceId, iconScene.getId(), resultFile).observe(this, responseWrap -> {
                if (RetrofitException.checkResponseWrap(this, responseWrap)) {
                    iconScene.setIconUri(responseWrap.getData());
                    bindView.ultraViewpager.refresh();
                }
            });
        } else if (resultCode == UCrop.RESULT_ERROR) {
            ToastUtils.showShortToast(getString(R.string.file_not_exist));
        }
    }

    private void updateScene(Scene scene) {
        // The server's copy of the scene replaces the local one by id, so the list shows what was
        // stored.
        getViewModel().updateScene(deviceId, scene.getId(), scene).observe(this, responseWrap -> {
            if (RetrofitException.checkResponseWrap(this, responseWrap)) {
                replaceScene(responseWrap.getData());
            }
        });
    }

    private void showRenameDialog(Scene oriScene, int requestCode) {
        // The input dialog reports back by requestCode to onInputDialogOkClick, which renames
        // editScene.
        editScene = oriScene;
        DialogHelpler.showInputDialog(getSupportFragmentManager(), requestCode, getString(R.string.pls_input_scene_alias_name), getString(R.string.pls_input), -1);
    }

    @Override
    public void onInputDialogOkClick(int requestCode, String input) {
        // The name is set on the local scene before the code check, so only
        // REQUEST_EDIT_SCENE_NAME also sends it to the server.
        editScene.setName(input);
        if (requestCode == REQUEST_EDIT_SCENE_NAME) {
            updateScene(editScene);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back is consumed, and finishes only on its first event, so holding the key does not call
        // finish repeatedly. Other keys go on to the system.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void bleUpdateOkClick(LatestVersion latestVersion) {
    }

    @Override
    public void bleUpdateCancelClick() {
    }

    private void restoreLastScene() {
        // Null means no scene has yet been applied to this device.
        String lastSceneId = MyApplication.getApplication().getLastSceneId(deviceId);
        if (lastSceneId == null) return;
        int sceneId;
        boolean isBuiltIn = false;
        // a leading '#' marks a built-in scene index
        if (lastSceneId.startsWith(MyApplication.KEY_SCENE_BUILTIN_FLAG)) {
            isBuiltIn = true;
            // The stored value is the built-in icon index, for example 3 selects the pepper
            // background.
            sceneId = StringUtils.parseInt(lastSceneId.substring(1), -1);
        } else {
            sceneId = StringUtils.parseInt(lastSceneId, -1);
        }
        // Unparsable text falls back to -1 and counts as no stored scene.
        if (sceneId == -1) return;
        if (isBuiltIn) {
            // Built-ins use the blurred variant directly, with no list lookup.
            bindView.ivBgBlurImage.setImageBitmap(BitmapUtil.rsBlur(this, BitmapFactory.decodeResource(getResources(), builtInSceneBlurIcons[sceneId]), 10, 0.5f));
            return;
        }
        Scene lastScene = null;
        // A custom scene is found by server id in the loaded list; if it has been deleted, the
        // background is left unchanged.
        for (Scene scene : sourceScenes) {
            if (sceneId == scene.getId()) {
                lastScene = scene;
                break;
            }
        }
        if (lastScene == null) return;

        if (lastScene.getIconUri() != null) {
            GlideApp.with(this).asBitmap().load(lastScene.getIconUri()).encodeQuality(80)
                .placeholder(R.mipmap.ic_avatar_default).error(R.mipmap.ic_avatar_default)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        bindView.ivBgBlurImage.setImageBitmap(BitmapUtil.rsBlur(SceneActivityBak.this, bitmap, 10, 0.5f));
                    }
                });
        } else {
            // Same fallback as a click on a custom scene without an icon: its assigned built-in
            // icon, blurred.
            bindView.ivBgBlurImage.setImageBitmap(BitmapUtil.rsBlur(this, BitmapFactory.decodeResource(getResources(), builtInSceneIcons[lastScene.getBuiltinIconIndex()]), 10, 0.5f));
        }
    }
}
