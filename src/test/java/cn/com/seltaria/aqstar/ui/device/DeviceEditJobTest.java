/*
 * Renames and deletes devices through the device tab's long-press menu and checks each change on
 * the server through the API helper. The first test links two lights and saves both MACs, so a
 * delete can be seen closing that device's GATT and leaving the saved list. The second test
 * removes the device on the server after the list has loaded, so the app's rename request fails.
 */
package cn.com.seltaria.aqstar.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.MainActivity;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.util.PreferencesUtils;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Rename and delete a device. */
public class DeviceEditJobTest extends AppTestBase {

    private static JsonArray serverDevices() throws Exception {
        // Sends the token the app itself stored, so it reads the same account the screen shows.
        return call("GET", "/api/v1/device", null, null, app().getAuthToken()).getAsJsonArray("data");
    }

    @Test
    public void renameAndDeleteChangeTheServerAndDeleteDropsTheLink() throws Exception {
        loginAs("rename@example.com");
        addDevice("AQ-D1", "AA:00:00:00:00:01", null);
        addDevice("AQ-J2", "AA:00:00:00:00:02", null);
        light("AA:00:00:00:00:01");
        light("AA:00:00:00:00:02");
        PreferencesUtils.saveLastConnectedDevice("AA:00:00:00:00:01,AA:00:00:00:00:02");
        grantPermissions();
        startBleService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.lv_device);
        waitFor(() -> list.getAdapter().getCount() == 2);

        longPressAndChoose(list, 0, R.id.action_rename);
        // No alias was given, so the input dialog opens with the device name, which the helper
        // returns before typing the new one.
        assertEquals("AQ-D1", typeIntoInputDialog(main, "Left"));
        waitFor(() -> "Left".equals(((DeviceWrapper) list.getAdapter().getItem(0)).getDisplayName()));
        // The new name is saved on the server as the device's alias.
        assertEquals("Left", serverDevices().get(0).getAsJsonObject().get("aliasName").getAsString());

        longPressAndChoose(list, 1, R.id.action_delete);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, serverDevices().size());
        assertTrue(latestGatt("AA:00:00:00:00:02").isClosed());
        // Only the remaining MAC is saved, with no comma.
        assertEquals("AA:00:00:00:00:01", PreferencesUtils.getLastConnectedDevice());
    }

    @Test
    public void renameRefusedByTheServerKeepsTheOldName() throws Exception {
        loginAs("norename@example.com");
        int id = addDevice("AQ-D1", "AA:00:00:00:00:01", "Tank").getId();
        grantPermissions();
        startBleService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.lv_device);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The list still shows the device, but the server no longer has it.
        call("DELETE", "/api/v1/device/" + id, null, null, app().getAuthToken());

        longPressAndChoose(list, 0, R.id.action_rename);
        // With an alias set, the dialog opens with the alias rather than the device name.
        assertEquals("Tank", typeIntoInputDialog(main, "Left"));
        waitFor(() -> "device not found".equals(ShadowToast.getTextOfLatestToast()));
        // The refused rename leaves the row showing the alias "Tank".
        assertEquals("Tank", text(row(list, 0), R.id.item_tv_device_name));
    }
}
