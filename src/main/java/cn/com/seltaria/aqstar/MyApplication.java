/*
 * Keeps process-wide login state and per-user and per-device settings in one private
 * SharedPreferences file, behind a static singleton. onCreate stores the instance, sets up the
 * BLE, toast and preference helpers, then restores the saved token and profile so getAuthToken and
 * getProfile return them from the start. Every save writes with apply(), so in-memory fields
 * change at once and the disk write finishes asynchronously. Per-item keys are built by formatting
 * an id into a template, and objects are stored as JSON through JsonUtils.
 */
package cn.com.seltaria.aqstar;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDexApplication;

import cn.com.seltaria.aqstar.api.bean.DeviceGroup;
import cn.com.seltaria.aqstar.api.bean.Param1;
import cn.com.seltaria.aqstar.ble.BleHelper;
import cn.com.seltaria.aqstar.ui.my.Profile;
import cn.com.seltaria.aqstar.util.JsonUtils;
import cn.com.seltaria.aqstar.util.PreferencesUtils;
import cn.com.seltaria.aqstar.util.ToastUtils;

import java.util.Optional;

public class MyApplication extends MultiDexApplication {
    /**
     * 登录成功后服务器返回的 token.
     */
    private String TOKEN = null;

    /**
     * 已登录用户资料.
     */
    private Profile profile = null;

    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getApplication works during helper setup; before onCreate it returns
        // null.
        application = this;

        BleHelper.init(this);
        ToastUtils.init(this);
        PreferencesUtils.init(this);

        // Every key written by this class lives in this one file.
        preferences = getSharedPreferences("cn.com.seltaria.aqstar", Context.MODE_PRIVATE);

        loadAuthToken();
        loadUserProfile();
    }

    public static MyApplication getApplication() {
        return application;
    }

    public void saveAuthToken(String authToken) {
        SharedPreferences.Editor editor = preferences.edit();
        // A null token removes the key, so loadAuthToken restores nothing on the next start.
        if (authToken == null) {
            editor.remove(KEY_AUTH_TOKEN);
        } else {
            editor.putString(KEY_AUTH_TOKEN, authToken);
        }
        editor.apply();

        TOKEN = authToken;
    }

    public void saveLastLoginUsername(String username) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_USERNAME, username);
        editor.apply();
    }

    public String getLastLoginUsername() {
        return preferences.getString(KEY_USERNAME, null);
    }

    /**
     * In-memory cache of the current user's default group, loaded lazily from preferences.
     */
    private DeviceGroup deviceGroup;

    /**
     * For example, profile id 42 gives the key "42_default_device_group".
     */
    public static final String KEY_USER_DEFAULT_DEVICE_GROUP = "%s_default_device_group";

    public void saveUserDefaultDeviceGroup(DeviceGroup deviceGroup) {
        // Without a logged-in profile the call does nothing: nothing is cached or saved.
        if (profile != null) {
            this.deviceGroup = deviceGroup;

            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(String.format(KEY_USER_DEFAULT_DEVICE_GROUP, profile.getId()), JsonUtils.toString(deviceGroup));
            edit.apply();
        }
    }

    public Optional<DeviceGroup> getUserDefaultDeviceGroup() {
        if (profile != null) {
            // Read from preferences only while the cache is null; later calls return the cached
            // value.
            if (this.deviceGroup == null) {
                this.deviceGroup = JsonUtils.fromString(preferences.getString(String.format(KEY_USER_DEFAULT_DEVICE_GROUP, profile.getId()), null), DeviceGroup.class);
            }

            return Optional.ofNullable(this.deviceGroup);
        }

        return Optional.empty();
    }

    public static final String KEY_SCENE_ID = "sceneId_%s";

    public static final String KEY_SCENE_BUILTIN_FLAG = "#";

    public void saveLastSceneId(boolean builtin, int deviceId, int sceneId) {
        SharedPreferences.Editor edit = preferences.edit();
        String key = String.format(KEY_SCENE_ID, deviceId);

        // For example, built-in scene 3 on device 7 is stored under "sceneId_7" as "#3", a custom
        // scene as "3"; readers tell them apart by the "#" prefix.
        if (builtin) {
            edit.putString(key, KEY_SCENE_BUILTIN_FLAG + sceneId);
        } else {
            edit.putString(key, String.valueOf(sceneId));
        }
        edit.apply();
    }

    public String getLastSceneId(int deviceId) {
        return preferences.getString(String.format(KEY_SCENE_ID, deviceId), null);
    }

    public static final String KEY_GROUP_SCENE_ID = "groupSceneId_%s";

    public void saveLastGroupSceneId(boolean builtin, int deviceGroupId, int sceneId) {
        SharedPreferences.Editor edit = preferences.edit();
        String key = String.format(KEY_GROUP_SCENE_ID, deviceGroupId);

        // Same encoding as device scenes, but the "groupSceneId_" prefix keeps group ids from
        // clashing with device ids.
        if (builtin) {
            edit.putString(key, KEY_SCENE_BUILTIN_FLAG + sceneId);
        } else {
            edit.putString(key, String.valueOf(sceneId));
        }
        edit.apply();
    }

    public String getLastGroupSceneId(int deviceGroupId) {
        return preferences.getString(String.format(KEY_GROUP_SCENE_ID, deviceGroupId), null);
    }

    public static final String KEY_SCENE_PARAM1 = "sceneParam1_%s";

    public void saveLastSceneParam1(int sceneId, Param1 param1) {
        SharedPreferences.Editor edit = preferences.edit();
        String key = String.format(KEY_SCENE_PARAM1, sceneId);
        edit.putString(key, JsonUtils.toString(param1));
        edit.apply();
    }

    public static final String KEY_GROUP_SCENE_PARAM1 = "groupSceneParam1_%s";

    public void saveLastGroupSceneParam1(int groupSceneId, Param1 param1) {
        SharedPreferences.Editor edit = preferences.edit();
        String key = String.format(KEY_GROUP_SCENE_PARAM1, groupSceneId);
        edit.putString(key, JsonUtils.toString(param1));
        edit.apply();
    }

    public Optional<Param1> getLastSceneParam1(int sceneId) {
        String key = String.format(KEY_SCENE_PARAM1, sceneId);

        // Empty both when nothing is saved and when JsonUtils yields null for the stored text.
        return Optional.ofNullable(preferences.getString(key, null)).flatMap(json -> Optional.ofNullable(JsonUtils.fromString(json, Param1.class)));
    }

    public Optional<Param1> getLastGroupSceneParam1(int groupSceneId) {
        String key = String.format(KEY_GROUP_SCENE_PARAM1, groupSceneId);

        return Optional.ofNullable(preferences.getString(key, null)).flatMap(json -> Optional.ofNullable(JsonUtils.fromString(json, Param1.class)));
    }

    /**
     * One timestamp is kept per distinct otaMark.
     */
    private String getLastCheckOtaVersionTimestampKey(String otaMark) {
        return String.format("lastCheckOtaVersionTimestamp_%s", otaMark);
    }

    public void saveLastCheckOtaVersionTimestamp(String otaMark) {
        SharedPreferences.Editor edit = preferences.edit();
        String key = getLastCheckOtaVersionTimestampKey(otaMark);

        edit.putLong(key, System.currentTimeMillis());
        edit.apply();
    }

    public long getLastCheckOtaVersionTimestamp(String otaMark) {
        String key = getLastCheckOtaVersionTimestampKey(otaMark);

        // 0 when no check was ever saved, so an elapsed-time comparison sees a very old check.
        return preferences.getLong(key, 0L);
    }

    public void saveUserProfile(Profile profile) {
        SharedPreferences.Editor edit = preferences.edit();
        if (profile == null) {
            edit.remove(KEY_USER_PROFILE);
        } else {
            edit.putString(KEY_USER_PROFILE, JsonUtils.toString(profile));
        }
        edit.apply();
        // The field is updated after the write, so getProfile reflects the change at once.
        this.profile = profile;
    }

    private void loadAuthToken() {
        String token = preferences.getString(KEY_AUTH_TOKEN, null);
        if (token == null) {
            return;
        }
        TOKEN = token;
    }

    private void loadUserProfile() {
        String p = preferences.getString(KEY_USER_PROFILE, null);

        if (p == null) {
            return;
        }

        // The profile stays null if JsonUtils yields null for the stored text.
        this.profile = JsonUtils.fromString(p, Profile.class);
    }

    public String getAuthToken() {
        return TOKEN;
    }

    public Profile getProfile() {
        return profile;
    }

    public void logout() {
        saveAuthToken(null);
        saveUserProfile(null);
        // Only the cached group is cleared; the stored group stays under the profile-id key and is
        // found again when that user logs back in.
        deviceGroup = null;
    }

    public static final String KEY_AUTH_TOKEN = "authToken";
    public static final String KEY_USERNAME = "username";
    public static final String FILE_AUTHORITY = "cn.com.seltaria.aqstar.fileprovider";
    public static final String KEY_USER_PROFILE = "profile";

    private static MyApplication application;
}
