package cn.com.seltaria.aqstar.ui.scene;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.com.seltaria.aqstar.api.Repository;
import cn.com.seltaria.aqstar.api.ResponseWrap;
import cn.com.seltaria.aqstar.api.bean.Scene;
import cn.com.seltaria.aqstar.ui.BaseViewMode;

import java.io.File;
import java.util.List;

/**
 * Each request below hands back its own new LiveData, so every caller observes only the result of
 * its own call. The loading dialog is shown before the request and hidden when the callback
 * arrives.
 */
public class SceneViewModel extends BaseViewMode {
    //上传场景图标
    public MutableLiveData<ResponseWrap<String>> onUploadSceneIconResponse(int userId, int scenesID, File image) {
        MutableLiveData<ResponseWrap<String>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        // setValue only works on the main thread, so this callback must arrive there. The result
        // is delivered once, whether it reports success or failure.
        Repository.getInstance().uploadSceneIcon(userId, scenesID, image, responseWrap -> {
            toggleLoadingDialog(false);
            data.setValue(responseWrap);
        });
        return data;
    }

    /**
     * The scene list is fetched again on every call. Results are not kept between calls.
     */
    public LiveData<ResponseWrap<List<Scene>>> onUserScenesResponse(int userId) {
        MutableLiveData<ResponseWrap<List<Scene>>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().getUserScenes(userId, response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }

    public LiveData<ResponseWrap<Scene>> saveScene(int userId, Scene scene) {
        MutableLiveData<ResponseWrap<Scene>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().saveUserScene(userId, scene, response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }

    public LiveData<ResponseWrap<Scene>> updateScene(int userId, int scenesID, Scene scene) {
        MutableLiveData<ResponseWrap<Scene>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().updateUserScene(userId, scenesID, scene, response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }

    public LiveData<ResponseWrap<String>> deleteScene(int userId, int scenesID) {
        MutableLiveData<ResponseWrap<String>> data = new MutableLiveData<>();
        toggleLoadingDialog(true);
        Repository.getInstance().deleteUserScene(userId, scenesID, response -> {
            toggleLoadingDialog(false);
            data.setValue(response);
        });
        return data;
    }
}
