/*
 * Reports whether the app holds every Bluetooth permission its Android version requires. From
 * Android 12 (S) on it checks the connect and scan pair; on earlier versions it checks the older
 * pair.
 */
package cn.com.seltaria.aqstar.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

public class PermissionsUtil {

    public static boolean checkBluetoothPermission(Context context) {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = new String[]{
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN
            };
        }
        for (String permission : permissions) {
            // Stops at the first permission not granted, so true is returned only when the whole
            // set is granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}
