/*
 * Keeps the MAC address of the last connected device in private shared preferences. init must run
 * before either accessor, because both read the static preferences field, which stays null until
 * then.
 */
package cn.com.seltaria.aqstar.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("cn.com.seltaria.aqstar", Context.MODE_PRIVATE);
    }

    private static final String KEY_LAST_CONNECTED_MACADDR = "lastConnectedMacAddr";

    public static void saveLastConnectedDevice(String deviceMacAddr) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_LAST_CONNECTED_MACADDR, deviceMacAddr);
        editor.apply();
    }

    public static String getLastConnectedDevice() {
        // Returns null when nothing has been saved.
        return preferences.getString(KEY_LAST_CONNECTED_MACADDR, null);
    }
}
