/*
 * Shared ViewModel base: errorEvent carries string resource ids and toggleLoadingDialogEvent
 * carries show/hide flags. Subclasses push them through sendError and toggleLoadingDialog, and the
 * UI observes them via onError and onToggleLoadingDialog. Each version query returns a new
 * LiveData that its Repository callback fills.
 */
package cn.com.seltaria.aqstar.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.com.seltaria.aqstar.api.Repository;
import cn.com.seltaria.aqstar.api.ResponseWrap;
import cn.com.seltaria.aqstar.api.bean.LatestVersion;

public class BaseViewMode extends ViewModel {

    private final MutableLiveData<Integer> errorEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> toggleLoadingDialogEvent = new MutableLiveData<>();

    /**
     * 错误事件消息
     */
    public MutableLiveData<Integer> onError() {
        return errorEvent;
    }

    /**
     * 发送错误事件消息
     */
    public void sendError(int resId) {
        // setValue must run on the main thread, and an observer that subscribes later still
        // receives the last id sent.
        errorEvent.setValue(resId);
    }

    /**
     * loading框事件消息
     */
    public MutableLiveData<Boolean> onToggleLoadingDialog() {
        return toggleLoadingDialogEvent;
    }

    /**
     * 发送loading框事件消息
     */
    public void toggleLoadingDialog(boolean show) {
        toggleLoadingDialogEvent.setValue(show);
    }

    public LiveData<ResponseWrap<LatestVersion>> getLatestApkVersion() {
        MutableLiveData<ResponseWrap<LatestVersion>> liveData = new MutableLiveData<>();
        // Each call creates a fresh LiveData, so every call issues its own request and earlier
        // observers never see later results.
        Repository.getInstance().getLatestApkVersion(response -> liveData.setValue(response));
        return liveData;
    }

    public LiveData<ResponseWrap<LatestVersion>> getLatestFirmwareVersion() {
        MutableLiveData<ResponseWrap<LatestVersion>> liveData = new MutableLiveData<>();
        Repository.getInstance().getLatestFirmwareVersion(response -> liveData.setValue(response));
        return liveData;
    }
}
