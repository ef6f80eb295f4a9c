package cn.com.seltaria.aqstar.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import cn.com.seltaria.aqstar.AppTestBase;
import cn.com.seltaria.aqstar.MainActivity;
import cn.com.seltaria.aqstar.R;
import cn.com.seltaria.aqstar.api.bean.DeviceWrapper;
import cn.com.seltaria.aqstar.util.PreferencesUtils;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 7, job 3: rename and delete a device. */
public class DeviceEditJobTest extends AppTestBase {

    private static void longPressAndChoose(ListView list, int row, int itemId) {
        row(list, row).performLongClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, i);
            }
        }
    }

    private static void typeName(MainActivity main, String expectedDefault, String name) {
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("inputDialog") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("inputDialog");
        EditText input = dialog.getDialog().findViewById(R.id.et_input);
        assertEquals(expectedDefault, input.getText().toString());
        input.setText(name);
        dialog.getDialog().findViewById(R.id.tv_btn_confirm).performClick();
    }

    private static JsonArray serverDevices() throws Exception {
        return call("GET", "/api/v1/device", null, null, app().getAuthToken()).getAsJsonArray("data");
    }

    @Test
    public void renameAndDeleteChangeTheServerAndDeleteDropsTheLink() throws Exception {
        loginAs("rename@example.com");
        addDevice("AQ-D1", "AA:00:00:00:00:01", null);
        addDevice("AQ-J2", "AA:00:00:00:00:02", null);
        light("AA:00:00:00:00:01", "AQ-D1");
        light("AA:00:00:00:00:02", "AQ-J2");
        PreferencesUtils.saveLastConnectedDevice("AA:00:00:00:00:01,AA:00:00:00:00:02");
        grantPermissions();
        startBleService();
        answer("AA:00:00:00:00:01");
        answer("AA:00:00:00:00:02");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.lv_device);
        waitFor(() -> list.getAdapter().getCount() == 2);

        longPressAndChoose(list, 0, R.id.action_rename);
        typeName(main, "AQ-D1", "Left");
        waitFor(() -> "Left".equals(((DeviceWrapper) list.getAdapter().getItem(0)).getDisplayName()));
        assertEquals("Left", serverDevices().get(0).getAsJsonObject().get("aliasName").getAsString());

        longPressAndChoose(list, 1, R.id.action_delete);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, serverDevices().size());
        assertTrue(latestGatt("AA:00:00:00:00:02").isClosed());
        assertEquals("AA:00:00:00:00:01", PreferencesUtils.getLastConnectedDevice());
    }

    @Test
    public void renameRefusedByTheServerKeepsTheOldName() throws Exception {
        loginAs("norename@example.com");
        int id = addDevice("AQ-D1", "AA:00:00:00:00:01", "Tank");
        grantPermissions();
        startBleService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.lv_device);
        waitFor(() -> list.getAdapter().getCount() == 1);
        call("DELETE", "/api/v1/device/" + id, null, null, app().getAuthToken());

        longPressAndChoose(list, 0, R.id.action_rename);
        typeName(main, "Tank", "Left");
        waitFor(() -> "device not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Tank", text(row(list, 0), R.id.item_tv_device_name));
    }
}
