/*
 * Runs the profile-related requests for the account screens through the Repository singleton and
 * holds the avatar-upload click event. Each request method creates its own LiveData and shows the
 * loading dialog. In the repository callback it hides the dialog and publishes the wrap. Callers
 * must therefore observe the returned object, and every call sends a new request. Because setValue
 * is used, the callbacks must arrive on the main thread.
 */
package cn.com.seltaria.aqstar.ui.my;

import androidx.lifecycle.MutableLiveData;

import cn.com.seltaria.aqstar.api.Repository;
import cn.com.seltaria.aqstar.api.ResponseWrap;
import cn.com.seltaria.aqstar.ui.BaseViewMode;

import java.io.File;

public class MyViewModel extends BaseViewMode {
    /**
     * Carries a click signal: the value is always true and only the change notification matters.
     * Observers such as ProfileActivity open the avatar picker when it fires.
     */
    private MutableLiveData<Boolean> uploadAvatarEvent = new MutableLiveData<>();

    public MutableLiveData<Boolean> onUploadAvatarClick() {
        return uploadAvatarEvent;
    }

    public void performUploadAvatarClick() {
        uploadAvatarEvent.setValue(true);
    }



    // 修改用户头像
    public MutableLiveData<ResponseWrap<String>> onUploadAvatarResponse(File file) {
        MutableLiveData<ResponseWrap<String>> onResponseEvent = new MutableLiveData<>();

        // The dialog is hidden before the wrap is published, so it is already gone when an
        // observer reacts to whatever wrap arrives.
        toggleLoadingDialog(true);
        Repository.getInstance().uploadUserAvatar(file, (responseWrap) -> {
            toggleLoadingDialog(false);
            onResponseEvent.setValue(responseWrap);
        });

        // LiveData keeps the last value, so an observer attached after the callback has run still
        // receives the wrap.
        return onResponseEvent;
    }

    // 获取用户信息
    public MutableLiveData<ResponseWrap<Profile>> onUserProfileResponse() {
        MutableLiveData<ResponseWrap<Profile>> onResponseEvent = new MutableLiveData<>();

        toggleLoadingDialog(true);
        Repository.getInstance().getUserProfile((responseWrap) -> {
            toggleLoadingDialog(false);
            onResponseEvent.setValue(responseWrap);
        });

        return onResponseEvent;
    }

    // 修改密码
    public MutableLiveData<ResponseWrap<String>> onUserModifyPasswordResponse(ModifyPwdForm modifyPwdForm) {
        MutableLiveData<ResponseWrap<String>> onResponseEvent = new MutableLiveData<>();

        toggleLoadingDialog(true);
        Repository.getInstance().modifyUserPassword(modifyPwdForm, (responseWrap) -> {
            toggleLoadingDialog(false);
            onResponseEvent.setValue(responseWrap);
        });

        return onResponseEvent;
    }

    // 修改昵称
    public MutableLiveData<ResponseWrap<Profile>> onChangeNicknameResponse(String nickname) {
        MutableLiveData<ResponseWrap<Profile>> onResponseEvent = new MutableLiveData<>();

        toggleLoadingDialog(true);
        Repository.getInstance().modifyUserNickname(nickname, (responseWrap) -> {
            toggleLoadingDialog(false);
            onResponseEvent.setValue(responseWrap);
        });

        return onResponseEvent;
    }

    // 注销
    public MutableLiveData<ResponseWrap<String>> onUserDeleteResponse() {
        MutableLiveData<ResponseWrap<String>> onResponseEvent = new MutableLiveData<>();

        toggleLoadingDialog(true);
        Repository.getInstance().delete((responseWrap) -> {
            toggleLoadingDialog(false);
            onResponseEvent.setValue(responseWrap);
        });

        return onResponseEvent;
    }
}
