/*
 * Wraps the HttpApi service obtained from RetrofitService.cteateService in one shared instance,
 * with one method per remote operation. Each method starts an asynchronous call with enqueue and
 * returns at once. CommonCallback then adapts Retrofit's two outcomes into a single ResponseWrap
 * for the caller's Callback, using RetrofitException to build it whether the server answered
 * normally, answered with an HTTP error, or the call failed outright. The upload methods first
 * turn a File into a multipart part named "data".
 */
package cn.com.seltaria.aqstar.api;

import cn.com.seltaria.aqstar.api.bean.DeviceGroup;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.api.bean.LatestVersion;
import cn.com.seltaria.aqstar.api.bean.Scene;
import cn.com.seltaria.aqstar.ui.login.ForgetPwdForm;
import cn.com.seltaria.aqstar.ui.my.ModifyPwdForm;
import cn.com.seltaria.aqstar.ui.my.Profile;
import cn.com.seltaria.aqstar.ui.register.RegisterForm;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class Repository {

    /**
     * Created eagerly during class initialisation, so getInstance never returns null and needs no
     * locking.
     */
    private static Repository repository = new Repository();


    /**
     * The only state the class holds; every method below sends its request through this one
     * service object.
     */
    private final HttpApi api;

    public static Repository getInstance() {
        return repository;
    }

    /**
     * Private so that the static field stays the only instance.
     */
    private Repository() {
        api = RetrofitService.cteateService(HttpApi.class);
    }


    /**
     * Like every method below, this returns before the request completes; Retrofit later calls
     * exactly one of onResponse or onFailure, so the callback receives one ResponseWrap per call.
     */
    public void login(String phone, String pwd, Callback<String> callback) {
        api.login(phone, pwd).enqueue(new CommonCallback<>(callback));
    }

    public void getUserProfile(Callback<Profile> callback) {
        api.getUserProfile().enqueue(new CommonCallback<>(callback));
    }

    public void modifyUserPassword(ModifyPwdForm form, Callback<String> callback) {
        api.updateUserPassword(form).enqueue(new CommonCallback<>(callback));
    }

    public void modifyUserNickname(String nickname, Callback<Profile> callback) {
        api.updateUserNickname(nickname).enqueue(new CommonCallback<>(callback));
    }

    public void uploadUserAvatar(File file, Callback<String> callback) {
        // RequestBody.create with a File reads the file's bytes when the request is written, not
        // here, so the file must still exist and be readable when the upload actually runs.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part is sent under the form field name "data" with the file's own name as the
        // filename; the other upload methods below reuse this same field name.
        MultipartBody.Part avatarFile = MultipartBody.Part.createFormData("data", file.getName(), requestFile);
        // The fixed string "1" is passed through as the endpoint's first argument, alongside the
        // part.
        api.uploadUserAvatar("1",avatarFile).enqueue(new CommonCallback<>(callback));
    }

    public void getPhoneSmsCode(String phone, String captcha, Callback<String> callback) {
        api.getPhoneSmsCode(phone, captcha).enqueue(new CommonCallback<>(callback));
    }

    public void register(RegisterForm form, Callback<String> callback) {
        api.register(form).enqueue(new CommonCallback<>(callback));
    }

    public void delete(Callback<String> callback) {
        api.delete().enqueue(new CommonCallback<>(callback));
    }

    public void forgetPwd(ForgetPwdForm form, Callback<String> callback) {
        api.forgetPwd(form).enqueue(new CommonCallback<>(callback));
    }

    public void getUserDevices(Callback<List<DeviceWrapper>> callback) {
        api.getDevices().enqueue(new CommonCallback<>(callback));
    }

    public void saveUserDevice(DeviceWrapper device, Callback<DeviceWrapper> callback) {
        api.createDevice(device).enqueue(new CommonCallback<>(callback));
    }

    public void updateUserDeviceAliasName(int deviceId, String aliasName, Callback<String> callback) {
        api.updateDeviceAliasName(deviceId, aliasName).enqueue(new CommonCallback<>(callback));
    }

    public void deleteUserDevice(int deviceId, Callback<String> callback) {
        api.deleteDevice(deviceId).enqueue(new CommonCallback<>(callback));
    }

    public void getUserScenes(int deviceId, Callback<List<Scene>> callback) {
        api.getScenes(deviceId).enqueue(new CommonCallback<>(callback));
    }

    public void saveUserScene(int deviceId, Scene scene, Callback<Scene> callback) {
        api.createScene(deviceId, scene).enqueue(new CommonCallback<>(callback));
    }

    public void updateUserScene(int deviceId, int sceneId, Scene scene, Callback<Scene> callback) {
        api.updateScene(deviceId, sceneId, scene).enqueue(new CommonCallback<>(callback));
    }

    public void deleteUserScene(int deviceId, int sceneId, Callback<String> callback) {
        api.deleteScene(deviceId, sceneId).enqueue(new CommonCallback<>(callback));
    }

    /**
     * Builds the multipart part the same way as uploadUserAvatar and also passes the fixed "1";
     * the scene is addressed by both the device id and the scene id.
     */
    public void uploadSceneIcon(int deviceId, int sceneId, File file, Callback<String> callback) {
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part iconFile = MultipartBody.Part.createFormData("data", file.getName(), requestFile);
        api.uploadSceneIcon(deviceId, sceneId,"1", iconFile).enqueue(new CommonCallback<>(callback));
    }

    /**
     * Identifies the source by deviceId and sceneId and the destination by targetDeviceId; all
     * three go to the one request.
     */
    public void copySceneToDevice(int deviceId, int sceneId, int targetDeviceId, Callback<String> callback) {
        api.copySceneToDevice(deviceId, sceneId, targetDeviceId).enqueue(new CommonCallback<>(callback));
    }

    /**
     * This method and getLatestFirmwareVersion call the same endpoint and differ only in the
     * category constant they pass.
     */
    public void getLatestApkVersion(Callback<LatestVersion> callback) {
        api.getLatestVersion(LatestVersion.CATEGORY_APK).enqueue(new CommonCallback<>(callback));
    }

    public void getLatestFirmwareVersion(Callback<LatestVersion> callback) {
        api.getLatestVersion(LatestVersion.CATEGORY_FIRMWARE).enqueue(new CommonCallback<>(callback));
    }

    public void getUserDeviceGroups(Callback<List<DeviceGroup>> callback) {
        api.getDeviceGroups().enqueue(new CommonCallback<>(callback));
    }

    public void getUserDeviceGroupDetail(int groupId, Callback<DeviceGroup> callback) {
        api.getDeviceGroupDetail(groupId).enqueue(new CommonCallback<>(callback));
    }

    public void saveUserDeviceGroup(DeviceGroup group, Callback<DeviceGroup> callback) {
        api.createDeviceGroup(group).enqueue(new CommonCallback<>(callback));
    }

    public void updateUserDeviceGroup(int groupId, DeviceGroup group, Callback<DeviceGroup> callback) {
        api.updateDeviceGroup(groupId, group).enqueue(new CommonCallback<>(callback));
    }

    public void deleteUserDeviceGroup(int groupId, Callback<DeviceGroup> callback) {
        api.deleteDeviceGroup(groupId).enqueue(new CommonCallback<>(callback));
    }

    /**
     * Same multipart construction as the other uploads, but unlike uploadUserAvatar and
     * uploadSceneIcon no extra string argument is sent.
     */
    public void updateDeviceGroupCover(int deviceGroupId, File file, Callback<String> callback) {
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part coverFile = MultipartBody.Part.createFormData("data", file.getName(), requestFile);
        api.uploadDeviceGroupCover(deviceGroupId, coverFile).enqueue(new CommonCallback<>(callback));
    }

    /**
     * Group scene icons go to their own endpoint, separate from uploadSceneIcon, which addresses a
     * scene through a device id.
     */
    public void updateDeviceGroupSceneIcon(int deviceGroupId, int sceneId, File file,
                                           Callback<String> callback) {
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part iconFile = MultipartBody.Part.createFormData("data", file.getName(), requestFile);
        api.updateDeviceGroupSceneIcon(deviceGroupId, sceneId, iconFile).enqueue(new CommonCallback<>(callback));
    }

    public void getDeviceGroupScenes(int deviceGroupId, Callback<List<Scene>> callback) {
        api.getDeviceGroupScenes(deviceGroupId).enqueue(new CommonCallback<>(callback));
    }

    public void saveDeviceGroupScene(int deviceGroupId, Scene scene, Callback<Scene> callback) {
        api.createDeviceGroupScene(deviceGroupId, scene).enqueue(new CommonCallback<>(callback));
    }

    public void updateDeviceGroupScene(int deviceGroupId, int sceneId, Scene scene, Callback<Scene> callback) {
        api.updateDeviceGroupScene(deviceGroupId, sceneId, scene).enqueue(new CommonCallback<>(callback));
    }

    public void deleteDeviceGroupScene(int deviceGroupId, int sceneId, Callback<Scene> callback) {
        api.deleteDeviceGroupScene(deviceGroupId, sceneId).enqueue(new CommonCallback<>(callback));
    }


    /**
     * Format template with two %s slots, filled in order by String.format with the account first
     * and then the v value.
     */
    public static final String PHONE_CAPTCHA_URL_TEMPLATE = "https://api.example/api/v1/user/captcha?account=%s&v=%s";

    /**
     * Receives the final ResponseWrap for a call; a UI caller can pass it to
     * RetrofitException.checkResponseWrap to decide between success and showing an error.
     */
    @FunctionalInterface
    public interface Callback<T> {
        void call(ResponseWrap<T> responseWrap);
    }

    /**
     * Adapts Retrofit's callback to Callback<T> so callers never deal with Response objects or
     * Throwables directly.
     */
    private static class CommonCallback<T> implements retrofit2.Callback<ResponseWrap<T>> {

        private Callback<T> callback;

        public CommonCallback(Callback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<ResponseWrap<T>> call, Response<ResponseWrap<T>> response) {
            // onResponse runs for any HTTP status, not only 2xx, so parseResponse decides between
            // the server's body and a local error; for example a 404 yields code HTTP_ERROR with
            // the err_not_found message.
            callback.call(RetrofitException.parseResponse(response));
        }

        @Override
        public void onFailure(Call<ResponseWrap<T>> call, Throwable t) {
            // Covers failures with no usable response, such as an UnknownHostException, which
            // becomes a NETWORK_ERROR wrap.
            callback.call(RetrofitException.retrofitException(t));
        }
    }
}
