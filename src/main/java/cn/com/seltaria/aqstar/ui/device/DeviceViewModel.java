/*
 * Wraps each Repository call for devices, groups and scenes in its own LiveData for the device
 * pages. Every method shows the loading dialog and starts the call; in the callback it hides the
 * dialog and posts the whole ResponseWrap with setValue, success or failure, and callers check it
 * themselves. Each call returns a new LiveData, so an observer sees only that call's response and
 * nothing is cached between calls. setValue must be called on the main thread, so these callbacks
 * need to arrive there.
 */
package cn.com.seltaria.aqstar.ui.device;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.com.seltaria.aqstar.api.Repository;
import cn.com.seltaria.aqstar.api.ResponseWrap;
import cn.com.seltaria.aqstar.api.bean.DeviceGroup;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.api.bean.Scene;
import cn.com.seltaria.aqstar.ui.BaseViewMode;

import java.io.File;
import java.util.List;

/**
 * Declares no fields, so it keeps no state of its own between calls.
 */
public class DeviceViewModel extends BaseViewMode {
    public LiveData<ResponseWrap<List<DeviceWrapper>>> onUserDevicesResponse() {
        final MutableLiveData<ResponseWrap<List<DeviceWrapper>>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().getUserDevices(response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }

    public LiveData<ResponseWrap<List<DeviceGroup>>> onUserDeviceGroupsResponse() {
        final MutableLiveData<ResponseWrap<List<DeviceGroup>>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().getUserDeviceGroups(response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }

    /**
     * The scene page uses this to get the group's name and device list.
     */
    public LiveData<ResponseWrap<DeviceGroup>> onUserDeviceGroupDetailResponse(int groupId) {
        final MutableLiveData<ResponseWrap<DeviceGroup>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().getUserDeviceGroupDetail(groupId, response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }

    public LiveData<ResponseWrap<DeviceWrapper>> saveDevice(DeviceWrapper deviceWrapper) {
        final MutableLiveData<ResponseWrap<DeviceWrapper>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().saveUserDevice(deviceWrapper, response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }

    public LiveData<ResponseWrap<DeviceGroup>> saveDeviceGroup(DeviceGroup deviceGroup) {
        final MutableLiveData<ResponseWrap<DeviceGroup>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().saveUserDeviceGroup(deviceGroup, response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }

    /**
     * Takes the group id separately from the group body and passes both to the Repository.
     */
    public LiveData<ResponseWrap<DeviceGroup>> updateDeviceGroup(int groupId, DeviceGroup deviceGroup) {
        final MutableLiveData<ResponseWrap<DeviceGroup>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().updateUserDeviceGroup(groupId, deviceGroup, response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }

    public LiveData<ResponseWrap<DeviceGroup>> deleteDeviceGroup(int groupId) {
        final MutableLiveData<ResponseWrap<DeviceGroup>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().deleteUserDeviceGroup(groupId, response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }

    /**
     * Returns MutableLiveData rather than LiveData, and the response data is a String.
     */
    public MutableLiveData<ResponseWrap<String>> onUpdateDeviceGroupCoverResponse(int groupId, File cover) {
        final MutableLiveData<ResponseWrap<String>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().updateDeviceGroupCover(groupId, cover, response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }

    public LiveData<ResponseWrap<String>> updateDeviceAliasName(int deviceId, String aliasName) {
        final MutableLiveData<ResponseWrap<String>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().updateUserDeviceAliasName(deviceId, aliasName, response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }

    public LiveData<ResponseWrap<String>> deleteDevice(int deviceId) {
        final MutableLiveData<ResponseWrap<String>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().deleteUserDevice(deviceId, response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }

    /**
     * Argument order is source device, destination device, then scene id. The Repository takes
     * the scene id before the destination device.
     */
    public LiveData<ResponseWrap<String>> copySceneToDevice(int sourceDeviceId, int destDeviceId, int sceneId) {
        final MutableLiveData<ResponseWrap<String>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().copySceneToDevice(sourceDeviceId, sceneId, destDeviceId, response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }

    /**
     * The scene page stores the String in the response as the scene's icon URI.
     */
    public MutableLiveData<ResponseWrap<String>> onUpdateDeviceGroupSceneIconResponse(int deviceGroupId, int sceneId, File icon) {
        final MutableLiveData<ResponseWrap<String>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().updateDeviceGroupSceneIcon(deviceGroupId, sceneId, icon, response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }

    /**
     * The scene page appends these scenes after its built-in ones.
     */
    public LiveData<ResponseWrap<List<Scene>>> onDeviceGroupScenesResponse(int groupId) {
        final MutableLiveData<ResponseWrap<List<Scene>>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().getDeviceGroupScenes(groupId, response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }

    public LiveData<ResponseWrap<Scene>> onSaveDeviceGroupScene(int groupId, Scene scene) {
        final MutableLiveData<ResponseWrap<Scene>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().saveDeviceGroupScene(groupId, scene, response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }

    /**
     * The scene page passes the scene's own id as sceneId along with the scene.
     */
    public LiveData<ResponseWrap<Scene>> onUpdateDeviceGroupScene(int groupId, int sceneId, Scene scene) {
        final MutableLiveData<ResponseWrap<Scene>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().updateDeviceGroupScene(groupId, sceneId, scene, response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }

    /**
     * The scene page removes its row only when this response passes its check.
     */
    public LiveData<ResponseWrap<Scene>> onDeleteDeviceGroupScene(int groupId, int sceneId) {
        final MutableLiveData<ResponseWrap<Scene>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().deleteDeviceGroupScene(groupId, sceneId, response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }

}
