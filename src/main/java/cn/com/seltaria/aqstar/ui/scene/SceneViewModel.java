/*
 * Wraps each scene request to the repository in its own new LiveData. The loading dialog is shown
 * before the call. It is hidden again in the callback, and only then is the response published.
 * Callers must observe the returned object to get the result, and separate calls share no state
 * besides the dialog.
 */
package cn.com.seltaria.aqstar.ui.scene;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.com.seltaria.aqstar.api.Repository;
import cn.com.seltaria.aqstar.api.ResponseWrap;
import cn.com.seltaria.aqstar.api.bean.Scene;
import cn.com.seltaria.aqstar.ui.BaseViewMode;

import java.io.File;
import java.util.List;

public class SceneViewModel extends BaseViewMode {
    //上传场景图标
    public MutableLiveData<ResponseWrap<String>> onUploadSceneIconResponse(int deviceId, int sceneId, File image) {
        // A fresh holder per call means observers of an earlier request never receive this
        // response.
        MutableLiveData<ResponseWrap<String>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().uploadSceneIcon(deviceId, sceneId, image, responseWrap -> {
            toggleLoadingDialog(false);
            // LiveData.setValue throws off the main thread, so this works only when the repository
            // callback runs on it.
            data.setValue(responseWrap);
        });
        return data;
    }

    /**
     * Loads the scenes of one device with the same sequence: show the dialog, call, hide the
     * dialog, publish.
     */
    public LiveData<ResponseWrap<List<Scene>>> onUserScenesResponse(int deviceId) {
        MutableLiveData<ResponseWrap<List<Scene>>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().getUserScenes(deviceId, response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }

    /**
     * Creates a scene for the device. The response carries the scene as the server returns it.
     */
    public LiveData<ResponseWrap<Scene>> saveScene(int deviceId, Scene scene) {
        MutableLiveData<ResponseWrap<Scene>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().saveUserScene(deviceId, scene, response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }

    public LiveData<ResponseWrap<Scene>> updateScene(int deviceId, int sceneId, Scene scene) {
        MutableLiveData<ResponseWrap<Scene>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().updateUserScene(deviceId, sceneId, scene, response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }

    /**
     * Deletion answers with a string payload rather than a scene.
     */
    public LiveData<ResponseWrap<String>> deleteScene(int deviceId, int sceneId) {
        MutableLiveData<ResponseWrap<String>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().deleteUserScene(deviceId, sceneId, response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }
}
